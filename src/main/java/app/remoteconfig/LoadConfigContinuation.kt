/*
 * Loads remote config for the repository, returning true when usable config is in place and false
 * on any handled failure. Once the cache is ready, fresh cached data ends the call early.
 * Otherwise the config is downloaded with at most one refresh reason, parsed, kept in memory and
 * written to the cache, and then the metadata timestamp and pending reasons are updated. Progress
 * and failures are posted to configLiveData, and parse outcomes are reported through analytics.
 */
package app.remoteconfig

import app.cache.query.HttpTask
import app.config.model.AppEvent
import app.config.model.RemoteConfigFetchResult
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl
import felis.provider.Logs
import java.util.concurrent.TimeUnit
import org.slf4j.MarkerFactory
import remoteconfig.event.RequestOkEvent
import remoteconfig.event.RequestParseErrorDetailsEvent
import remoteconfig.event.RequestParseErrorEvent

internal suspend fun RemoteConfigRepositoryImpl.loadConfig(): Boolean {
    waitInitCache()

    // With cached data, the network is skipped while the last fetch is younger than 1 hour after
    // a crash or 1 day otherwise, and nothing is pending. For example, a fetch 30 minutes ago on
    // a later run returns true.
    if (rawData != null) {
        val currentTimeMillis = System.currentTimeMillis()
        val interval = (if (cache.metadata.isAppCrashed) {
            logger.debug(MarkerFactory.getMarker("RemoteConfig"), "loadConfig: using short refresh interval")
            TimeUnit.HOURS.toMillis(1)
        } else {
            TimeUnit.DAYS.toMillis(1)
        })

        // Cached config is still fresh and no refresh is pending
        if (currentTimeMillis - cache.metadata.lastUpdate < interval &&
            cache.metadata.getPendingRefreshReasons().isEmpty()
        ) {
            return true
        }
    }

    // Only the oldest pending reason is sent. After a crash with none pending, Crash is sent
    // instead.
    val refreshReason = metadata.getPendingRefreshReasons().firstOrNull()
        ?: if (metadata.isAppCrashed) (AppEvent.Crash) else null

    configLiveData.postValue(RemoteConfigFetchResult.Success)
    val urlRawDataPair = try {
        // Only HttpTaskException is handled here; any other exception from the download propagates
        // to the caller.
        network.downloadConfig(getState(), metadata.lastUpdate, refreshReason)
    } catch (e: HttpTask.HttpTaskException) {
        Logs.getLogger().warn(MarkerFactory.getMarker("RemoteConfig"), "loadConfig: error while loading config from network", e)
        configLiveData.postValue(RemoteConfigFetchResult.Failure(e))
        return false
    }

    val (requestUrl, configRawData) = urlRawDataPair
    // Taken after the download but before parsing, and it becomes lastUpdate only once the cache
    // write succeeds.
    val fetchTimeMillis = System.currentTimeMillis()
    val parsedConfig = try {
        // On a parse failure the previous config and rawData stay as they are, and two analytics
        // events are logged, the second one carrying the raw response.
        parseResponse(configRawData)
    } catch (e: Exception) {
        Logs.getLogger().warn(MarkerFactory.getMarker("RemoteConfig"), "ERROR PARSING CONFIG")

        configLiveData.postValue(RemoteConfigFetchResult.Failure(e))

        val analyticsService = analytics.get()
        analyticsService.logEventIfActive(
            RequestParseErrorEvent(environmentInfo.libraryVersion, requestUrl, e, config?.timeStamp)
        )
        analyticsService.logEventIfActive(
            RequestParseErrorDetailsEvent(environmentInfo.libraryVersion, requestUrl, e, configRawData)
        )

        return false
    }

    // When the override is handled, the parsed config is not stored and neither the cache nor the
    // metadata is touched.
    if (handleUidOverride(parsedConfig)) {
        return true
    }

    config = parsedConfig
    this.rawData = configRawData

    analytics.get().logEventIfActive(
        RequestOkEvent(environmentInfo.libraryVersion, requestUrl, config?.timeStamp)
    )

    try {
        // The crash flag is cleared before the cache write, so a failing put leaves it cleared
        // while lastUpdate and the pending reasons stay unchanged.
        cache.metadata.isAppCrashed = false
        cache.cache.put("remoteConfig", configRawData, true)
    } catch (e: Exception) {
        logger.warn(MarkerFactory.getMarker("RemoteConfig"), "loadConfig: error while updating cache.", e)
        return false
    }

    try {
        metadata.lastUpdate = fetchTimeMillis
        metadata.setEnvironment(environmentInfo.uid)

        // Crash is never taken from the pending list, so only a real pending reason removes the
        // head, which matches the firstOrNull used to pick it.
        if (refreshReason != null && refreshReason != AppEvent.Crash) {
            metadata.updatePendingRefreshReasons { it.removeAt(0) }
        }
    } catch (e: Exception) {
        logger.warn(MarkerFactory.getMarker("RemoteConfig"), "loadConfig: error while updating metadata.", e)
        return false
    }

    configLiveData.postValue(RemoteConfigFetchResult.Skipped)

    return true
}
