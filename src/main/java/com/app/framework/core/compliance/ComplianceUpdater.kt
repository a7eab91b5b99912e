/*
 * Feeds remote-config results, network changes and compliance flag changes into the Compliance API
 * and the Config. The constructor registers it as a compliance listener and a connectivity
 * listener. As an Observer of RemoteConfigFetchResult, it reacts only once something else attaches
 * it. Config-dependent work runs in coroutines launched on the given scope, so it finishes after
 * the callback has returned.
 */
package com.app.framework.core.compliance

import androidx.lifecycle.Observer
import app.compliance.ComplianceListener
import app.compliance.model.ComplianceFlag
import app.compliance.model.SubjectContext
import app.config.model.AppEvent
import app.config.model.RemoteConfigFetchResult
import app.device.CountryManager
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ComplianceUpdater(
    private val countryManager: CountryManager,
    private val config: Config,
    private val compliance: Compliance,
    private val scope: CoroutineScope,
    connectivityObserver: ConnectivityObserver
) : Observer<RemoteConfigFetchResult>, ComplianceListener, ConnectivityObserver.OnNetworkAvailableListener {

    init {
        compliance.addListener(this)
        connectivityObserver.addListener(this)
    }

    private suspend fun getUserChosenCountryCode(): String? {
        // Prefers a non-empty country name from countryManager and otherwise falls back to the
        // countryCode from config.getTimeouts(). For example, an empty name "" falls through to
        // the config value, and the result may still be null.
        return countryManager.getCountryName()?.takeIf { it.isNotEmpty() } ?: config.getTimeouts()?.countryCode
    }

    override fun onChanged(value: RemoteConfigFetchResult) {
        if (value is RemoteConfigFetchResult.Skipped || value is RemoteConfigFetchResult.Failure) {
            scope.launch {
                // A Failure always proceeds; a Skipped result proceeds only when
                // config.getString() is non-null.
                val hasCurrentAppVersion = value is RemoteConfigFetchResult.Failure || config.getString() != null
                if (hasCurrentAppVersion.not()) return@launch
                val countryCode = getUserChosenCountryCode()
                compliance.setConsentListener(SubjectContext(countryCode))
            }
        }
    }

    override fun onNetworkAvailable() {
        compliance.setLoggingEnabled(true)
    }

    override fun onNetworkLost() {
        compliance.setLoggingEnabled(false)
    }

    override fun onResultsUpdated(changedPreferences: List<ComplianceFlag>) {
        // Other flag changes are ignored, and the refresh is also skipped when config.getString()
        // is null.
        if (changedPreferences.contains(ComplianceFlag.CURRENT_APP_AGE_LIMIT_PASSED_VALUE)) {
            scope.launch {
                val areChanges = config.getString() != null
                if (areChanges.not()) return@launch
                config.refresh(AppEvent.ComplianceChange)
            }
        }
    }

    override fun onConsentGranted() {

    }

    override fun onConsentRevoked() {

    }

    override fun onError() {

    }
}
