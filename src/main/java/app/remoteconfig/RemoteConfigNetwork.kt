/*
 * Downloads the remote configuration as a string by posting to candidate hosts through a hostname
 * executor with backoff. The host list comes from service discovery, seeded with the service URLs
 * of the current configuration, if any. Each attempt builds fresh query parameters and a fresh
 * post body, logs a start event, and returns the response body as text. Failed attempts go to an
 * error logger that always writes a debug log and reports analytics events only while the device
 * is online.
 */
package app.remoteconfig

import analytics.core.Analytics
import app.cache.prefs.ServiceDiscovery
import app.config.model.AppEvent
import app.config.model.ConfigRoot
import app.device.info.AppInfo
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import felis.provider.Logs
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.MarkerFactory
import remoteconfig.event.RequestDownloadErrorDetailsEvent
import remoteconfig.event.RequestDownloadErrorEvent
import remoteconfig.event.RequestStartEvent

class RemoteConfigNetwork(
    private val api: Provider<TalkingFriendsApi>,
    private val serviceDiscovery: Provider<ServiceDiscovery>,
    private val connectivityObserver: ConnectivityObserver,
    private val configQueryParams: Provider<RemoteConfigQueryParams>,
    private val postBody: Provider<RemoteConfigPostBody>,
    private val analytics: Provider<Analytics>,
    private val environmentInfo: AppInfo,
    private val networkDispatcher: CoroutineDispatcher,
) {

    /**
     * Failure callback handed to the backoff executor; it receives an error count, the host that
     * failed and the exception, and keeps the current configuration so its timestamp can be
     * attached to the error event.
     */
    private inner class ErrorLogger(private val request: ConfigRoot?) :
        (Int, String, Exception) -> Unit {

        override fun invoke(errorCount: Int, host: String, exception: Exception) {
            Logs.logger().debug(
                MarkerFactory.getMarker("RemoteConfig"),
                "Failed to load remote config from '$host', exception: '$exception'"
            )

            // Offline failures are expected, so analytics events are sent only when connectivity
            // is reported, to keep connection losses out of the error metrics.
            if (connectivityObserver.isConnected) {
                analytics.get().apply {
                    logEventIfActive(
                        RequestDownloadErrorEvent(
                            libraryVersion = environmentInfo.libraryVersion,
                            baseUrl = host,
                            exception = exception,
                            extraTime = request?.timeStamp
                        )
                    )
                    logEventIfActive(
                        RequestDownloadErrorDetailsEvent(
                            libraryVersion = environmentInfo.libraryVersion,
                            baseUrl = host,
                            exception = exception
                        )
                    )
                }
            }
        }
    }

    /**
     * Switches to the network dispatcher and returns whatever the backoff executor yields once an
     * attempt succeeds; a null configRoot means no known service URLs and no timestamp in the
     * events.
     */
    suspend fun downloadConfig(
        configRoot: ConfigRoot?,
        remoteConfigurationTimestampMillis: Long,
        refreshReason: AppEvent?,
    ): Pair<String, String> = withContext(networkDispatcher) {
        val serviceDiscovery = serviceDiscovery.get()
        // The current configuration's service URLs, if present, shape which hosts are tried.
        val hostnameProvider = serviceDiscovery.createHostnameExecutor(configRoot?.serviceUrls)
        val errorLogger = ErrorLogger(configRoot)

        // The block runs once per attempt with the chosen host, so parameters, body and the start
        // event are regenerated for every retry rather than reused.
        hostnameProvider.executeWithBackoff(connectivityObserver, errorLogger) { host ->
            val getParams = configQueryParams.get().generateParams(remoteConfigurationTimestampMillis, refreshReason)
            val postBody = postBody.get().generateBody()

            Logs.logger().debug(
                MarkerFactory.getMarker("RemoteConfig"),
                "Start loading remote config from '$host' with refreshReason: '${refreshReason ?: "none"}'..."
            )

            analytics.get().logEventIfActive(
                RequestStartEvent(
                    libraryVersion = environmentInfo.libraryVersion,
                    baseUrl = host,
                    extraTime = configRoot?.timeStamp,
                )
            )

            api.get().postTalkingFriends(host, getParams, postBody).let {
                Logs.logger().debug(
                    MarkerFactory.getMarker("RemoteConfig"),
                    "Successfully loaded new remote config$it"
                )
                // The response body is read into a string here, inside the attempt, so a read
                // failure counts as a failed attempt too.
                it.string()
            }
        }
    }
}
