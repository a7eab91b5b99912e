/*
 * Builds the ordered query map for a config download on the injected dispatcher. The common
 * default parameters come first, then the last-update timestamp, an optional hashed advertising id
 * and the refresh reason.
 */
package app.remoteconfig

import android.content.Context
import app.cache.info.CommonQueryParams
import app.config.model.AppEvent
import app.utils.getHashedAdvertisingId
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RemoteConfigQueryParams(
    private val context: Context,
    private val compliance: Compliance,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val dispatcher: CoroutineDispatcher
) {
    suspend fun generateParams(timestampMillis: Long, refreshReason: AppEvent?): Map<String, String> =
        withContext(dispatcher) {
            val queryParams = LinkedHashMap<String, String>()

            commonQueryParamsProvider.generateCommonParams(CommonQueryParams.Default)
                .forEach { (key, value) -> queryParams[key] = value.toString() }

            // Assigned after the common parameters, so it replaces any common entry under the same
            // key.
            queryParams["lU"] = timestampMillis.toString()
            queryParams.addEncodedAdvertisingId()

            queryParams.addRefreshReason(refreshReason)

            queryParams
        }

    private suspend fun HashMap<String, String>.addEncodedAdvertisingId() {
        val dataSource = compliance.preferenceStore
        val checker = compliance.getComplianceChecker()

        // Nothing is added when no hashed id is returned.
        getHashedAdvertisingId(dataSource, context, checker)?.let { advertisingId ->
            put("adId", advertisingId)
        }
    }

    private fun HashMap<String, String>.addRefreshReason(refreshReason: AppEvent?) {
        // Null and ForceRefresh add no parameters; any other reason is sent by name, and a Push
        // with a pushCId also adds pCId.
        if (refreshReason === null || refreshReason is AppEvent.ForceRefresh) return

        this["gRT"] = refreshReason.name

        if (refreshReason is AppEvent.Push) refreshReason.pushCId?.let { pushCId ->
            this["pCId"] = pushCId
        }
    }
}
