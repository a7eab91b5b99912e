/*
 * Lists, checks and labels installed apps through the package manager, with all work running on
 * the default dispatcher. getInstalledApps may first wait for an activity from the activity gate,
 * then always waits for compliance consent via waitForCompliance, which switches to the main
 * dispatcher and suspends on a listener until consent is given. Only after both waits does it
 * query launcher activities and filter them by package-name prefixes from PackageFilters plus a
 * resource array. isAppInstalled and getAppLabel each read a single package's info.
 */
package app.device.info

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import app.common.Checks
import app.component.FelisIdentifiers
import app.component.FelisStrings
import app.compliance.ComplianceListener
import app.compliance.model.ComplianceFlag
import app.context.wiring.ActivityGate
import felis.provider.Logs
import app.util.StoreChecks
import app.util.getPackageInfoCompat
import app.util.queryIntentActivitiesCompat
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.info.InstalledAppsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.slf4j.MarkerFactory
import kotlin.coroutines.resume

/**
 * Implementation of [InstalledAppsProvider].
 *
 * @property context             the context
 * @property applicationState    API for accessing activity state
 * @property compliance          API for getting the compliance state
 * @property defaultDispatcher   the default dispatcher
 * @property mainDispatcher      the main dispatcher
 */
class InstalledAppsProviderImpl(
    private val context: Context,
    private val applicationState: ActivityGate,
    private val compliance: Compliance,
    private val defaultDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
) : InstalledAppsProvider {

    @SuppressLint("QueryPermissionsNeeded")
    override suspend fun getInstalledApps(extendedFilter: Boolean, waitForMainActivity: Boolean): List<ApplicationInfo> =
        withContext(defaultDispatcher) {
            // If requested, wait for the main activity
            if (waitForMainActivity) {
                // The gate wait is optional, but the compliance wait below always runs, so no
                // package query happens before consent.
                Logs.logExecutionTime(MarkerFactory.getMarker("InstalledApps"), "main activity") {
                    applicationState.awaitActivity()
                }
            }

            // Wait for compliance to be accepted before continuing
            Logs.logExecutionTime(MarkerFactory.getMarker("InstalledApps"), "compliance") {
                waitForCompliance()
            }

            // Initialize the package manager
            val pm = context.packageManager

            // Generate an intent for starting the [MAIN/LAUNCHER] activity
            val mainIntent = Intent()

            mainIntent.action = Intent.ACTION_MAIN
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)

            // Retrieve the list of launcher activities
            val installedApps = pm.queryIntentActivitiesCompat(mainIntent)
            // Either prefix list is concatenated with the resource array, so resource entries
            // apply in both modes.
            val packagePrefixes = (if (extendedFilter) {
                PackageFilters.extendedPackagePrefixes
            } else {
                PackageFilters.defaultPackagePrefixes
            }) + context.resources.getStringArray(FelisIdentifiers.felis_application_id_filters)

            // Partner packages are admitted only when the configured rest id equals this exact
            // string.
            val isTencentStore = context.getString(FelisStrings.felis_config_rest_id) == "tencent"

            // Each launcher activity yields one entry, so a package with two launcher activities
            // appears twice in the result.
            return@withContext installedApps.mapNotNull {
                val info = it.activityInfo

                // Matching uses contains, not startsWith. For example, "com.demoapps.x" and
                // "x.com.demoapps" both pass, while "org.other" does not.
                if (!packagePrefixes.any { prefix -> info.packageName.contains(prefix) }) {
                    // An activity without a prefix match is kept only if the rest-id check passes
                    // and StoreChecks.isPartnerPackage accepts the application info's name.
                    if (!isTencentStore || !StoreChecks.isPartnerPackage(info.applicationInfo.name)) {
                        return@mapNotNull null
                    }
                }

                return@mapNotNull info.applicationInfo
            }
        }

    override suspend fun isAppInstalled(packageName: String): Boolean = withContext(defaultDispatcher) {
        // Any Throwable from the lookup, not just a missing package, is reported as not installed.
        try {
            context.packageManager.getPackageInfoCompat(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: Throwable) {
            false
        }
    }

    override suspend fun getAppLabel(packageName: String): String = withContext(defaultDispatcher) {
        val activities = context.packageManager.getPackageInfoCompat(packageName, PackageManager.GET_ACTIVITIES).activities
            ?: run {
                Checks.reportNull()
                null
            }
        // The first activity whose name has the build prefix supplies the label. For example,
        // "com.examplegames.identify.build.beta" gives "beta", and a package with no such
        // activity, or with null activities, gives the fallback string.
        activities?.find {
            it.name.startsWith("com.examplegames.identify.build.")
        }?.name?.replace("com.examplegames.identify.build.", "") ?: "google"
    }

    /**
     * Suspends until compliance is accepted, on the main dispatcher.
     */
    private suspend fun waitForCompliance() = withContext(mainDispatcher) {
        // Await only if compliance isn't already accepted
        if (!compliance.isConsentGiven()) {
            // Consent is checked before suspending, so an already-accepted state returns at once
            // without registering a listener.
            suspendCancellableCoroutine<Unit> {
                // Resume once compliance is accepted
                val listener = object : ComplianceListener {
                    override fun onResultsUpdated(changedPreferences: List<ComplianceFlag>) {
                        // Every update re-checks consent, because an update alone does not mean
                        // consent was given.
                        if (compliance.isConsentGiven()) {
                            // The listener removes itself before resuming, so later updates cannot
                            // resume the continuation a second time.
                            compliance.removeListener(this)
                            it.resume(Unit)
                        }
                    }

                    // Only onResultsUpdated drives resumption, and these callbacks are ignored.
                    override fun onConsentRevoked() = Unit

                    override fun onConsentGranted() = Unit

                    override fun onError() = Unit
                }
                compliance.addListener(listener)
                // Cancellation may run on any thread; the listener list is main-thread only.
                it.invokeOnCancellation { Handler(Looper.getMainLooper()).post { compliance.removeListener(listener) } }
            }
        }
    }
}
