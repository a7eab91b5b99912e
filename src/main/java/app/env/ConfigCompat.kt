package app.env

import app.component.ServiceLocator
import app.config.model.DeviceInfo
import app.config.model.General
import app.config.model.ServiceUrls
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

object ConfigCompat {
// Each call blocks the calling thread and gives up after two seconds.
@JvmStatic
fun getServiceUrls(): ServiceUrls? = runBlocking {
    // On timeout this throws TimeoutCancellationException to the caller; it does not return null.
    withTimeout(2000) {
        ServiceLocator.config.getRules()
    }
}

@JvmStatic
fun getDeviceInfo(): DeviceInfo? = runBlocking {
    withTimeout(2000) {
        ServiceLocator.config.getFlags()
    }
}

@JvmStatic
fun getTimeStamp(): Long? = runBlocking {
    withTimeout(2000) {
        ServiceLocator.config.getTimestamp()
    }
}

@JvmStatic
fun getGeneral(): General? = runBlocking {
    withTimeout(2000) {
        ServiceLocator.config.getLocale()
    }
}

@JvmStatic
fun getRawData(): String? = runBlocking {
    withTimeout(2000) {
        ServiceLocator.config.getString()
    }
}

// The grid data the engine loads is the raw config body.
@JvmStatic
fun loadGridData(): String? = getRawData()

@JvmStatic
suspend fun getDisplayObstructionsConfig(config: Config): DeviceInfo? = config.getFlags()
}
