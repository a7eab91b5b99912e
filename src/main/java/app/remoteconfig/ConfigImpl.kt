/*
 * Exposes remote configuration held by a RemoteConfigRepository as suspend getters and LiveData.
 * Each section getter reads the repository's current state and returns one of its fields, or null
 * when there is no state. asLiveData turns any getter into a LiveData that re-reads the value, in
 * the given scope, when the repository reports a Skipped fetch result.
 */
package app.remoteconfig

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.config.model.AnalyticsConfig
import app.config.model.AppEvent
import app.config.model.ConnectivityTest
import app.config.model.DeviceInfo
import app.config.model.ExternalApp
import app.config.model.General
import app.config.model.RemoteConfigFetchResult
import app.config.model.ServiceUrls
import app.config.model.User
import app.config.model.UserSupport
import app.config.model.VideoGallery
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.config.domain.Ads
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConfigImpl(
    private val repository: RemoteConfigRepository,
    private val scope: CoroutineScope
) : Config {

    override suspend fun getString(): String? =
        repository.getString()

    override fun observeConfig(): LiveData<RemoteConfigFetchResult> =
            repository.observeConfig()

    override suspend fun getSettings(): VideoGallery? =
        repository.getState()
            ?.videoGallery

    override suspend fun getExperiments(): List<ExternalApp>? =
        repository.getState()
            ?.externalApps

    override suspend fun getRules(): ServiceUrls? =
        repository.getState()
            ?.serviceUrls

    override suspend fun getConsent(): AnalyticsConfig? =
        repository.getState()
            ?.analytics

    override suspend fun getLocale(): General? =
        repository.getState()
            ?.general

    override suspend fun getAds(): Ads? =
        repository.getState()
            ?.ads

    override suspend fun getTimeouts(): User? =
        repository.getState()
            ?.user

    override suspend fun getFlags(): DeviceInfo? =
        repository.getState()
            ?.deviceInfo

    override suspend fun getSession(): UserSupport? =
        repository.getState()
            ?.userSupport

    override suspend fun getTimestamp(): Long? =
        repository.getState()
            ?.timeStamp

    override suspend fun getPolicy(): ConnectivityTest? =
        repository.getState()
            ?.connectivityTest

    /**
     * Passes the optional event straight to the repository.
     */
    override fun refresh(event: AppEvent?) =
        repository.refresh(event)

    override fun <T> asLiveData(
        getter: suspend Config.() -> T
    ): LiveData<T> {
        val result = MediatorLiveData<T>()
        // The MediatorLiveData starts with a null value, so without this flag a getter returning
        // null on the first read would compare equal and never be published.
        var isFirst = true

        // Reads the value through the getter and publishes it only when it changed (always the first time)
        val updateValue: () -> Job =
            {
                scope.launch {
                    val value = getter(this@ConfigImpl)

                    // Equal values after the first read are dropped, so observers are not notified
                    // again for an unchanged config section.
                    if (isFirst || result.value != value) {
                        isFirst = false

                        result.value =
                            value
                    }
                }
            }

        // Only Skipped results trigger a re-read; every other fetch result is ignored here.
        result.addSource(observeConfig()) {
            if (it is RemoteConfigFetchResult.Skipped) {
                updateValue()
            }
        }

        // The first read is started right away, so observers get a value without waiting for a
        // fetch result.
        updateValue()

        return result
    }
}
