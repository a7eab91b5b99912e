package app.connectivity.testing

import analytics.core.Analytics
import app.cache.RestApi
import app.cache.log.JsonParser
import app.config.model.RemoteConfigFetchResult
import app.utils.describeError
import androidx.lifecycle.Observer
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.testing.ConnectivityTestAnalyticsEvent
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import felis.provider.Logs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.net.URL

/**
 * Tests each policy URL after a skipped remote config fetch and reports the outcome to analytics.
 */
class ConnectivityTesting(
    private val config: Config,
    private val analytics: Analytics,
    private val jsonParser: JsonParser,
    private val connectivityObserver: ConnectivityObserver,
    private val restApi: dagger.Lazy<RestApi>,
    private val scope: dagger.Lazy<CoroutineScope>
) : Observer<RemoteConfigFetchResult> {

    override fun onChanged(value: RemoteConfigFetchResult) {
        // Every other fetch result returns without testing.
        if (value !is RemoteConfigFetchResult.Skipped) {
            return
        }

        scope.get().launch {
            // With no policy there is nothing to test.
            val policy = config.getPolicy() ?: return@launch

            for (url in policy.urls) {
                // Checked before each URL, so a lost connection ends the run instead of recording
                // failures.
                if (!connectivityObserver.isConnected) {
                    Logs.getLogger().warn("Skip connectivity test, device lost connection")
                    break
                }

                // A malformed URL is skipped with no timing and no analytics event.
                runCatching { URL(url).toURI() }
                    .onFailure {
                        Logs.getLogger().warn("Malformed URL; specified URL was: [$url]")
                    }.getOrNull() ?: continue

                val start = System.currentTimeMillis()

                // A thrown error becomes its description, so one failing URL does not stop the
                // loop.
                val connectionResult = runCatching { restApi.get().getStream(url) }
                    .fold(
                        onSuccess = { "OK" },
                        onFailure = { it.describeError() }
                    )

                // Wall-clock milliseconds for the whole request, whether it succeeded or failed.
                val delay = System.currentTimeMillis() - start
                // If serialization fails, the result is only logged and the loop moves on.
                runCatching {
                    jsonParser.toJson(
                        ConnectivityTestAnalyticsEvent.Data::class.java,
                        ConnectivityTestAnalyticsEvent.Data(
                            url,
                            connectionResult,
                            delay
                        )
                    )
                }
                    .onSuccess { analytics.logEventIfActive(ConnectivityTestAnalyticsEvent(data = it)) }
                    .onFailure {
                        Logs.getLogger().warn("Cannot log connectivity test result", it)
                    }
            }
        }
    }
}
