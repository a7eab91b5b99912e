@file:JvmName("ConfigCompat")

package app.env

import app.component.ServiceLocator
import app.config.model.DeviceInfo
import app.config.model.General
import app.config.model.ServiceUrls
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

// Each call blocks the calling thread and gives up after two seconds.

fun getServiceUrls(): ServiceUrls? = runBlocking {
    // On timeout this throws TimeoutCancellationException to the caller; it does not return null.
    withTimeout(2000) {
        ServiceLocator.config.getRules()
    }
}

/**
 * Avoid calling on the main thread: it can block for two seconds.
 */
fun getDeviceInfo(): DeviceInfo? = runBlocking {
    withTimeout(2000) {
        ServiceLocator.config.getFlags()
    }
}

fun getTimeStamp(): Long? = runBlocking {
    withTimeout(2000) {
        ServiceLocator.config.getTimestamp()
    }
}

fun getGeneral(): General? = runBlocking {
    withTimeout(2000) {
        ServiceLocator.config.getLocale()
    }
}

fun getRawData(): String? = runBlocking {
    withTimeout(2000) {
        ServiceLocator.config.getString()
    }
}
