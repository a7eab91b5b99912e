/*
 * Fetches the device advertising ID through Play services' AdvertisingIdClient on an injected
 * dispatcher and maps it to AdvertisingIdInfo. load must run first so that the dispatcher is set.
 */
package advertising.id.google

import android.content.Context
import advertising.id.AdvertisingIdInfo
import advertising.id.AdvertisingIdRetriever
import app.di.CoreComponent
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import felis.provider.Logs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.Logger

class GoogleAdvertisingIdRetriever : AdvertisingIdRetriever {

    /**
     * Set only by load; calling retrieveInfo before load fails because this lateinit is still
     * uninitialised.
     */
    lateinit var dispatcher: CoroutineDispatcher

    private val logger: Logger = Logs.getLogger()

    /**
     * Runs the blocking client call on the dispatcher; a null client result or any caught
     * exception yields null.
     */
    override suspend fun retrieveInfo(context: Context): AdvertisingIdInfo? = withContext(dispatcher) {
        var adInfo: AdvertisingIdClient.Info? = null

        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: Exception) {
            // Without Play services no info is available
            adInfo = null
        }

        adInfo?.let {
            AdvertisingIdInfo(it.id, it.isLimitAdTrackingEnabled)
        }
    }

    override fun load(arg: Context) {
        dispatcher = CoreComponent.getInstance().defaultDispatcher
    }
}
