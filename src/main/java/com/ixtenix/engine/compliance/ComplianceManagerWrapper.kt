/*
 * Exposes the app-wide compliance service to an engine. Each public query leaves an
 * error-reporting breadcrumb and then reads from or delegates to ServiceLocator.compliance. Calls
 * that open compliance screens are posted to the main thread and use the bound activity. The
 * object follows its lifecycle owner: it registers as a compliance listener on start, releases the
 * activity on stop and unregisters on destroy. Consent granted and revoked callbacks are passed on
 * as engine events with empty data.
 */
package com.ixtenix.engine.compliance

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.compliance.ComplianceListener
import app.compliance.model.ComplianceFlag
import app.component.ServiceLocator
import app.errorreporting.ErrorReporter
import app.links.ImageCache.runOnMainThread
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.engine.messaging.EngineMessenger
import java.util.Calendar

class ComplianceManagerWrapper(
        private val legacyBindingActivity: Activity,
        lifecycleOwner: LifecycleOwner,
        private val engineMessenger: EngineMessenger
): ComplianceListener, DefaultLifecycleObserver {

    init {
        // AndroidX lifecycles bring a new observer up to the owner's current state, so onStart can
        // run during construction if the owner is already started.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun collectUserCompliancePreferences() {
        ErrorReporter.leaveTaggedBreadcrumb("ComplianceManagerWrapper", "collectUserCompliancePreferences")
        // The companion helper takes the wrapper so it can reach the private activity once the
        // main-thread block runs.
        runOnMainThread { collectPreferences(this) }
    }

    fun showCompliancePreferencesSettings() {
        ErrorReporter.leaveTaggedBreadcrumb("ComplianceManagerWrapper", "showCompliancePreferencesSettings")
        runOnMainThread { openPreferencesSettings(this) }
    }

    fun canShowCompliancePreferencesSettings() : Boolean {
        ErrorReporter.leaveTaggedBreadcrumb("ComplianceManagerWrapper", "canShowCompliancePreferencesSettings")
        return ServiceLocator.compliance.canShowPreferencesSettings
    }

    fun getUserAge(): Int {
        ErrorReporter.leaveTaggedBreadcrumb("ComplianceManagerWrapper", "getUserAge")
        // The stored value is a birth year; a missing subject or birth year becomes 0.
        val age = ServiceLocator.compliance.preferenceStore.updateSubjectData(SubjectData.Kind.Default)?.birthYear ?: 0
        // Turns the birth year into an age, so a calendar year 30 above the stored year gives 30;
        // a zero or negative year returns 0.
        return if (age > 0) Calendar.getInstance().get(Calendar.YEAR) - age else 0
    }

    fun getUserGender(): Int {
        ErrorReporter.leaveTaggedBreadcrumb("ComplianceManagerWrapper", "getUserGender")
        // Callers get the enum ordinal, so reordering the Gender constants changes the numbers
        // they see.
        return SubjectData.Gender.parse(ServiceLocator.compliance.preferenceStore.updateSubjectData(SubjectData.Kind.Default)?.gender).ordinal
    }

    fun getRegulation(): String {
        ErrorReporter.leaveTaggedBreadcrumb("ComplianceManagerWrapper", "getRegulation")
        return ServiceLocator.compliance.preferenceStore.getHomeCountry()
    }

    fun isAgeGateProcessCompleted(): Boolean {
        ErrorReporter.leaveTaggedBreadcrumb("ComplianceManagerWrapper", "isAgeGateProcessCompleted")
        // Any stored consent flag, whatever its value, counts as completed; only null means the
        // gate has not run.
        return ServiceLocator.compliance.preferenceStore.getConsentFlag() != null
    }

    /**
     * Supported compliance checks:
     *  - "INTEREST_BASED_ADS"
     *  - "IN_APP_PURCHASES"
     *  - "THIRD_PARTY_ANALYTICS"
     *  - "THIRD_PARTY_USER_ACCOUNT"
     *  - "RATE_APP"
     *  - "NON_KIDS_CONTENT"
     *
     *  @param complianceCheck One of the supported checks from the list above
     *  @param id Identifier passed to the compliance checker
     *  @return True if allowed, false otherwise
     *  @throws IllegalArgumentException if the check is not supported
     * */
    fun isCompliant(complianceCheck: String, id: String) : Boolean {
        ErrorReporter.leaveTaggedBreadcrumb("ComplianceManagerWrapper", "$complianceCheck - $id")
        val checker = ServiceLocator.compliance.getComplianceChecker()
        // Matching is exact and case-sensitive, so "rate_app" throws like any unknown check.
        return when(complianceCheck) {
            "INTEREST_BASED_ADS" -> checker.isInterestBasedAdvertisingAllowed(id).value
            "IN_APP_PURCHASES" -> checker.isInAppPurchaseAllowed(id).value
            "THIRD_PARTY_ANALYTICS" -> checker.isThirdPartyAnalyticsAllowed(id).value
            "THIRD_PARTY_USER_ACCOUNT" -> checker.isThirdPartyUserAccountAllowed(id).value
            "RATE_APP" -> checker.isAppRatingAllowed(id).value
            "NON_KIDS_CONTENT" -> checker.isContentAllowed(id).value
            else -> throw IllegalArgumentException("$complianceCheck not supported")
        }
    }

    fun getAdvertisingId(): String {
        ErrorReporter.leaveTaggedBreadcrumb("ComplianceManagerWrapper", "getAdvertisingId")
        // Gives the id only when a subject state exists and limited ad tracking is off; otherwise
        // returns an empty string.
        return ServiceLocator.compliance.preferenceStore.getSubjectState()?.takeIf { !it.isLimitAdTrackingEnabled }?.id ?: ""
    }

    override fun onStart(owner: LifecycleOwner) {
        // Listener registration is paired with removal in onDestroy, not onStop, so callbacks
        // still arrive while the owner is stopped.
        ServiceLocator.compliance.addListener(this)
    }

    override fun onConsentRevoked() {
        engineMessenger.sendEvent("_OnCompliancePreferenceCollectionReady", "")
    }

    override fun onResultsUpdated(changedPreferences: List<ComplianceFlag>) {}

    override fun onConsentGranted() {
        engineMessenger.sendEvent("_OnUserCompliancePreferencesCollected", "")
    }

    override fun onError() {}

    override fun onStop(owner: LifecycleOwner) {
        // Only the activity is released here; the listener stays registered until destroy.
        ServiceLocator.compliance.releaseActivity(legacyBindingActivity)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        ServiceLocator.compliance.removeListener(this)
    }

    companion object {
        private fun collectPreferences(wrapper: ComplianceManagerWrapper) {
            ServiceLocator.compliance.collectPreferences(wrapper.legacyBindingActivity, "all")
        }

        private fun openPreferencesSettings(wrapper: ComplianceManagerWrapper) {
            ServiceLocator.compliance.startCompliance(wrapper.legacyBindingActivity)
        }
    }
}
