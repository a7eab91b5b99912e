/*
 * Finds a UID by asking the other installed apps, in the order the installed-apps provider lists
 * them, for an activity that handles the action "<package>.UID" with type text/plain. For each app
 * that has one, it starts that activity through ActivityResultWaiter on the main dispatcher. It
 * then reads the returned intent on the storage dispatcher with IntentFileReader, which is given
 * this provider. The first non-empty UID is returned. Failures are logged and reported to
 * analytics before the next app is tried, and null means no app supplied one.
 */
package app.felis.uid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import app.context.wiring.ActivityGate
import analytics.core.Analytics
import app.lifecycle.withLifecycle
import app.uid.event.UidFromO7AppEvent
import app.uid.event.UidFromO7AppFailedEvent
import app.uid.event.UidFromO7AppTimeoutEvent
import com.ixtenix.felis.core.info.InstalledAppsProvider
import felis.provider.Logs
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.MarkerFactory

internal class IntentUidProvider(
    private val applicationState: ActivityGate,
    internal val context: Context,
    private val requestActivitiesHandler: ActivityResultWaiter,
    private val installedAppsProvider: InstalledAppsProvider,
    internal val analytics: Analytics,
    private val mainDispatcher: CoroutineDispatcher,
    private val storageDispatcher: CoroutineDispatcher
) : UidProvider {
    internal val logger: Logger = Logs.getLogger()

    override suspend fun provideUid(): String? = withContext(mainDispatcher) {
        val appPackageName = context.packageName
        val packageManager = context.packageManager
        val apps = installedAppsProvider.getInstalledApps()
        val packageNames = apps.map { it.packageName }
        for (appId in packageNames) {
            // This is a substring test, not an equality test, so any app whose package name
            // appears inside ours is skipped. For example, "com.a" is skipped when our own package
            // is "com.a.b".
            if (appPackageName.contains(appId)) {
                logger.trace(MarkerFactory.getMarker("UID"), "intent provider - skipping own package name: $appId")
                continue
            }
            val intent = Intent().apply {
                action = "$appId.UID"
                type = "text/plain"
            }
            // Only the lifecycle block sets this, and only once a non-empty UID has been read. The
            // finally block checks it to decide whether to log the success event.
            var found = false
            try {
                logger.trace(MarkerFactory.getMarker("UID"), "intent provider - looking for UID service in \"$appId\": ${intent.action}")
                // A null ActivityInfo means no activity matches this action and type, so the app
                // is skipped without starting anything.
                val serviceFound = intent.resolveActivityInfo(packageManager, PackageManager.MATCH_ALL) != null
                if (!serviceFound) {
                    logger.trace(MarkerFactory.getMarker("UID"), "intent provider - no UID service in \"$appId\": ${intent.action}")
                    continue
                }
                logger.trace(MarkerFactory.getMarker("UID"), "intent provider - service found in \"$appId\": ${intent.action}")
                // Starting the activity and reading the file both run inside withLifecycle on the
                // gate's lifecycle. The block's value, or null, becomes uid.
                val uid = applicationState.getLifecycle().withLifecycle {
                    val activityResult = withContext(mainDispatcher) {
                        requestActivitiesHandler.startActivity(context, intent)
                    }
                    // A result is accepted only when its requestCode equals Activity.RESULT_OK and
                    // the file read gives a non-empty string. An empty string is treated as no
                    // UID.
                    activityResult.data.takeIf { activityResult.requestCode == Activity.RESULT_OK }
                        ?.let { readFile(it) }
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { safeUid ->
                            found = true
                            safeUid
                        }
                }
                if (uid != null) {
                    return@withContext uid
                }
                // Reached when the activity answered but returned no usable UID, so the loop
                // continues with the next app.
                logger.info(MarkerFactory.getMarker("UID"), "intent provider - no UID")
            } catch (e: ActivityResultWaiter.ActivityCancelledException) {
                logger.error(MarkerFactory.getMarker("UID"), "intent provider - failed, intent: ${intent.action} message: ${e.message}", e)
                analytics.logEvent(
                    UidFromO7AppFailedEvent(
                        appId = appId,
                        error = "user closed transparent activity",
                        exception = e,
                        provider = "FileProvider"
                    )
                )
            } catch (e: ActivityResultWaiter.ActivityTimeoutException) {
                logger.error(MarkerFactory.getMarker("UID"), "intent provider - failed, intent: ${intent.action} message: ${e.message}", e)
                analytics.logEvent(
                    UidFromO7AppTimeoutEvent(
                        appId = appId,
                        message = "waited more than 2500ms",
                        provider = "FileProvider"
                    )
                )
            } catch (e: CancellationException) {
                // Rethrown so that coroutine cancellation ends the whole search instead of being
                // caught by the generic Exception handler below and treated as one app failing.
                throw e
            } catch (e: Exception) {
                logger.error(MarkerFactory.getMarker("UID"), "intent provider - failed, intent: ${intent.action} message: ${e.message}", e)
                analytics.logEvent(
                    UidFromO7AppFailedEvent(
                        appId = appId,
                        error = "starting activity failed",
                        exception = e,
                        provider = "FileProvider"
                    )
                )
            } finally {
                // The finally block also runs on the early return above, so the success event is
                // logged before the UID leaves the function.
                if (found) {
                    analytics.logEvent(UidFromO7AppEvent(appId = appId, provider = "FileProvider"))
                }
            }
        }
        // Returned when the app list is empty or every app was skipped, lacked the action or
        // failed.
        null
    }

    /**
     * The file read runs on the storage dispatcher, keeping it off the main dispatcher used for
     * starting activities.
     */
    private suspend fun readFile(intent: Intent): String? = withContext(storageDispatcher) {
        IntentFileReader(
            intent = intent,
            provider = this@IntentUidProvider
        ).readFile()
    }
}
