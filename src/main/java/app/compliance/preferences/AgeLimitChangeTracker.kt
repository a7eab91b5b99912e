/*
 * Reports whether the app consent flag or the checker's location-access value has changed since
 * the previous call. Both baselines are read at construction and overwritten on every call, so
 * each change is reported only once.
 */
package app.compliance.preferences

import app.compliance.model.ComplianceDataSource
import app.compliance.model.ComplianceFlag
import compliance.checker2.ComplianceCheckerProvider

/**
 * Tracks changes of the current app and overall age limit values between calls.
 *
 * Compares current values to the last values seen by this tracker.
 */
internal class AgeLimitChangeTracker(
    private val preferences: ComplianceDataSource,
    private val checkerFactory: ComplianceCheckerProvider
) {
    private var lastAppAgeLimitPassed = preferences.getConsentFlag()
    private var lastOverallAgeLimitPassed = checkerFactory.createChecker().isLocationAccessAllowed().value
    var reportingEnabled = false

    fun getAgeLimitChanges(): List<ComplianceFlag>? {
        val changes = mutableListOf<ComplianceFlag>()

        val currentAppAgeLimitPassed = preferences.getConsentFlag()
        // Flag order is fixed: the app flag goes first, then the overall flag. Example: the
        // consent flag is false at construction and true at the first call, so that call returns
        // only CURRENT_APP_AGE_LIMIT_PASSED_VALUE, and a second call with it still true returns an
        // empty list.
        if (lastAppAgeLimitPassed != currentAppAgeLimitPassed) {
            changes.add(ComplianceFlag.CURRENT_APP_AGE_LIMIT_PASSED_VALUE)
        }
        lastAppAgeLimitPassed = currentAppAgeLimitPassed

        val currentOverallAgeLimitPassed = checkerFactory.createChecker().isLocationAccessAllowed().value
        if (lastOverallAgeLimitPassed != currentOverallAgeLimitPassed) {
            changes.add(ComplianceFlag.OVERALL_AGE_LIMIT_PASSED_VALUE)
        }
        lastOverallAgeLimitPassed = currentOverallAgeLimitPassed

        // Baselines are updated even while reporting is off, so changes seen then are absorbed
        // rather than reported later. Null means reporting is disabled; an empty list means
        // nothing changed.
        return if (reportingEnabled) changes else null
    }
}
