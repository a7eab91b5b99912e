/*
 * Sends one heartbeat call. It gathers the consent reporting id, a hashed advertising id gated by
 * the compliance checker, and the signature params, then executes the lazily obtained API call
 * through the shared HTTP client with ExecuteAction's settings. HttpTaskException is swallowed, so
 * callers such as HeartbeatTriggerImpl always see the call complete. Retry attempts are logged by
 * HeartbeatErrorListener.
 */
package app.di.session

import android.content.Context
import app.cache.info.CommonQueryParams
import app.cache.query.HttpTask.HttpTaskException
import app.cache.query.RetryConfig.RetryListener
import app.cache.query.execute
import app.utils.describeError
import app.utils.getHashedAdvertisingId
import app.utils.toStringMap
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import felis.provider.logger
import org.slf4j.MarkerFactory

class HeartbeatRequest(
    private val context: Context,
    private val api: dagger.Lazy<HeartbeatApi>,
    private val config: Config,
    private val compliance: Compliance,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val httpClient: FelisHttpClient,
) {
    suspend fun sendRequest() {
        logger.debug(MarkerFactory.getMarker("Heartbeat"), "Sending heartbeat...")
        val consent = config.getConsent()
        // When no consent is stored, reportingId is null and is passed on as null.
        val reportingId = consent?.reportingId
        val preferenceStore = compliance.preferenceStore
        val complianceChecker = compliance.getComplianceChecker()
        val adId = getHashedAdvertisingId(preferenceStore, context, complianceChecker)
        val commonParams = commonQueryParamsProvider.generateSignatureParams(
            CommonQueryParams.Common,
        )
        val params = commonParams.toStringMap()
        try {
            val call = api.get().sendHeartbeatEvent(
                rid = reportingId,
                adId = adId,
                requestBody = params,
            )
            // Unit::class.java means the response body is not read. ExecuteAction turns caching
            // off and installs the retry policy for this call.
            call.execute(httpClient, Unit::class.java, ExecuteAction)
        } catch (e: HttpTaskException) {
            // Request failures are not propagated to the caller.
        }
        logger.debug(MarkerFactory.getMarker("Heartbeat"), "Heartbeat sending complete!")
    }

    /**
     * RetryConfigurer installs this listener. It logs the described error each time the retry
     * policy reports a retry, and it ignores attempt.
     */
    class HeartbeatErrorListener : RetryListener {
        override fun onRetry(attempt: Int, e: HttpTaskException) {
            logger.error(MarkerFactory.getMarker("Heartbeat"), "Sending failed: ${e.describeError()}")
        }
    }
}
