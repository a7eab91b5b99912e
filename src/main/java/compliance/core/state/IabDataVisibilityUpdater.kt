package compliance.core.state

import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.data.internal.sharedpreferences.GroupVisibility
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferenceGroup
import felis.provider.Logs
import compliance.checker2.ComplianceCheckerProvider
import app.compliance.iab.CcpaChecker
import app.compliance.iab.IabComplianceChecker
import app.compliance.data.ComplianceSource
import f.e.b.b.k.b.d.keys.ComplianceStorage
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.MarkerFactory

/**
 * Helper class responsible for determining which [SharedPreferenceGroup] must be visible to third party (i.e. public)
 * and updating the shared preferences accordingly.
 * The TCF group is given public visibility only when the age limit is passed, the compliance mode is UNPROTECTED,
 * the system opt-out is not set and the current checker is an [IabComplianceChecker].
 *
 *
 * Additionally, following actions will always be performed:
 *
 *
 * * Reset of the US Privacy String group to private visibility.
 *
 * * "Reset"/Migration of the TCF group to either private or public visibility, so that the correct data is exposed
 * to third party SDKs.
 */
class IabDataVisibilityUpdater internal constructor(
    private val systemDataProvider: ComplianceSource,
    private val checkerFactory: ComplianceCheckerProvider,
    private val sharedPreferencesDataProvider: ComplianceStorage,
) : CoroutineScope {
    private val job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    /**
     * Resets the UsPrivacyString shared preference group visibility to PRIVATE. The TCF group migration is also handled
     * by the
     * caller.
     */
    private fun resetUsPrivacyString() {
        Logs.logger().debug(
            MarkerFactory.getMarker("Compliance"),
            "Resetting US Privacy String group visibility to PRIVATE.",
        )
        sharedPreferencesDataProvider.setGroupVisibility(
            SharedPreferenceGroup.IAB_US_PRIVACY_STRING,
            GroupVisibility.PRIVATE,
        )
    }

    /**
     * Migrates TCF data into the preference group with specified visibility,
     * such as PUBLIC.
     *
     * @param visibility what visibility should be set for TCF preference group
     */
    private fun migrateTcf(visibility: GroupVisibility) {
        Logs.logger().debug(
            MarkerFactory.getMarker("Compliance"),
            "Migrating TCF with visibility ${visibility.name}",
        )
        sharedPreferencesDataProvider.setGroupVisibility(SharedPreferenceGroup.IAB_TCF, visibility)
    }

    fun update() {
        Logs.logger().debug(MarkerFactory.getMarker("Compliance"), "Updating SharedPreferences visibility settings")
        // Runs on Dispatchers.Default under this object's job, so update() returns before any
        // visibility is written.
        launch {
            // True only when limitAdTracking is not true; a null result from fetchComplianceData
            // counts as not limited, so it does not block public TCF visibility.
            val isSystemOptOut = !isSystemOptOut()

            // Offload IO operations to an appropriate thread
            withContext(Dispatchers.IO) {
                // The checker is created once and used both for the age check and for choosing the
                // branch, so both decisions see the same instance.
                val checker = checkerFactory.createChecker()

                // TCF goes PUBLIC only if all three conditions hold and the checker is an
                // IabComplianceChecker; any other case leaves both groups PRIVATE.
                if (isAgeLimitPassed(checker) && isUnprotectedMode() && isSystemOptOut) {
                    migrateBasedOnChecker(checker)
                } else {
                    migrateAll(GroupVisibility.PRIVATE)
                }
            }
        }
    }

    private suspend fun isSystemOptOut(): Boolean {
        val advertisingIdInfo = systemDataProvider.fetchComplianceData()
        return advertisingIdInfo?.isLimitAdTrackingEnabled == true
    }

    /**
     * Reads the value of the result of isLocationAccessAllowed().
     */
    private fun isAgeLimitPassed(checker: ComplianceChecker): Boolean = checker.isLocationAccessAllowed().value

    private fun isUnprotectedMode(): Boolean = sharedPreferencesDataProvider.getComplianceMode() == ComplianceMode.UNPROTECTED

    /**
     * TCF is set before the US Privacy String group, the same order the per-checker branches use.
     */
    private fun migrateAll(visibility: GroupVisibility) {
        migrateTcf(visibility)
        resetUsPrivacyString()
    }

    /**
     * Performs TCF and US Privacy String migration based on the type of [ComplianceChecker].
     *
     * @param checker [ComplianceChecker] for which the migration will be done.
     */
    private fun migrateBasedOnChecker(checker: ComplianceChecker) {
        Logs.logger().debug(
            MarkerFactory.getMarker("Compliance"),
            "Migrating SharedPreferences data for checker:${checker::class.qualifiedName}",
        )
        // Every branch resets the US Privacy String group to PRIVATE; only the TCF visibility
        // differs between branches.
        when (checker) {
            is IabComplianceChecker -> {
                migrateTcf(GroupVisibility.PUBLIC)
                resetUsPrivacyString()
            }
            is CcpaChecker -> {
                migrateTcf(GroupVisibility.PRIVATE)
                resetUsPrivacyString()
            }
            else -> {
                migrateTcf(GroupVisibility.PRIVATE)
                resetUsPrivacyString()
            }
        }
    }
}
