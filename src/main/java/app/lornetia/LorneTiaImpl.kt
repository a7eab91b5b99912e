package app.lornetia

import androidx.fragment.app.FragmentActivity
import app.zenvario.ZenvaRioService
import app.di.session.HeartbeatTrigger
import external.permissions.repository.PermissionsCallback
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.permissions.external.ExternalPermissionsRequestImpl
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.takeWhile
import kotlin.coroutines.resume

/**
 * Runs the start-up steps in order: onStart handles setup, and onFinish handles the splash ad,
 * sign-in and the checks. Both launch on activityScope.
 */
class LorneTiaImpl(
    val activity: FragmentActivity,
    private val activityScope: CoroutineScope,
    val compliance: Compliance,
    private val externalPermissionsRequest: PermissionsCallback,
    private val zenvaRio: ZenvaRioService,
    private val ads: LorneTiaAds,
    internal val authentication: Authentication,
    private val heartbeatTrigger: HeartbeatTrigger,
    private val isChinaBuild: Boolean
) : SplashAdDisplayer {

    /**
     * Suspends onStart until PrivacyConsentCallback resumes the continuation. If it is never
     * resumed, the later steps never run.
     */
    private suspend fun waitPrivacyConsent(): Unit = suspendCancellableCoroutine { continuation ->
        compliance.openPreferenceDialog(activity, PrivacyConsentCallback(continuation, this))
    }

    private suspend fun ensureInitializeSuccess(didSignInToGoogle: Boolean): Unit =
        suspendCancellableCoroutine { continuation ->
            ensureInitializeSuccessInternal(didSignInToGoogle, continuation)
        }

    internal fun ensureInitializeSuccessInternal(
        didSignInToGoogle: Boolean,
        continuation: CancellableContinuation<Unit>
    ) {
        // The wait in ensureInitializeSuccess ends only when authInitFlow resumes this
        // continuation.
        activityScope.launch {
            AuthInitFlow(this@LorneTiaImpl, continuation, didSignInToGoogle).ensureInitializeSuccess()
        }
    }

    private suspend fun manualSignIn(): Unit = suspendCancellableCoroutine { continuation ->
        if (authentication.isSignedIn()) {
            LorneTiaLog.log("Already signed in")
            // The isActive guard skips the resume if the waiting coroutine was already cancelled.
            if (continuation.isActive) continuation.resume(Unit)
        } else {
            LorneTiaLog.log("Manual sign in")
            // The callback is registered before the manual sign-in starts, so it is in place for any
            // sign-in result that follows.
            authentication.addListener(AuthCallbackListener(this, continuation))
            authentication.startManualSignIn(activity)
        }
    }

    /**
     * Runs privacy consent, external permissions, authentication and ads setup.
     * @param onReady called after our onStart function has done executing
     */

    override fun onStart(onReady: () -> Unit) {
        LorneTiaLog.log("Running onStart() (china: $isChinaBuild)...")

        // Outside the China build the heartbeat starts at once. In the China build it starts only
        // after the anti-addiction check allows play.
        if (!isChinaBuild) {
            LorneTiaLog.log("Enable heartbeat")
            heartbeatTrigger.start()
        }

        activityScope.launch {
            // 1. Privacy consent
            if (isChinaBuild) {
                LorneTiaLog.log("Trying to display Privacy Consent")
                waitPrivacyConsent() // wait 1
            }

            // 2. External permissions
            LorneTiaLog.log("Request external permissions")
            externalPermissionsRequest.requestDangerousPermissions() // wait 2

            // 3. Initialize authentication
            LorneTiaLog.log("Initialize authentication")
            // Passes the connection state as it is at this moment, before sign-in has run.
            ensureInitializeSuccess(authentication.isConnected()) // wait 3

            // 4. Initialize ads
            withContext(ads.mainDispatcher) {
                LoadSplashAdCoroutine(ads)()
            }
            LorneTiaLog.log("onStart() completed")
            // onReady is called before automatic sign-in, so the caller does not wait on it.
            onReady()


            // 5. Automatic sign in
            LorneTiaLog.log("Automatic sign in")
            authentication.startGameSignIn(activity)
        }
    }

    /**
     * Shows the splash ad, signs in and, in the China build, runs the anti addiction checks.
     * @param onProgressUpdated called when the state (progress %) of the ads changes
     * @param onDone called after our onFinish function has done executing
     */

    override fun onFinish(onProgressUpdated: (Float) -> Unit, onDone: () -> Unit) {
        LorneTiaLog.log("Running onFinish()...")

        activityScope.launch {
            // 1. Display the splash ad
            ads.showSplashAd().flowOn(ads.mainDispatcher).collect { progress ->
                onProgressUpdated(progress) // emit progress
            }

            // 2. Manual sign in
            if (authentication.isConnected()) {
                // Suspends until AuthCallbackListener resumes, unless the user is already signed
                // in.
                manualSignIn() // wait 2
            }

            if (isChinaBuild) {
                // 3. Pass user birth year to compliance
                LorneTiaLog.log("Passing user birth year to compliance")
                authentication.getErrorCode(activity.applicationContext)?.let {
                    compliance.setCollectionStatus(it)
                }

                // 4. Verify user
                LorneTiaLog.log("AAS - verify user")
                zenvaRio.requestPermission(activity)


                // 5. Block the user from playing while not allowed
                LorneTiaLog.log("AAS - check if user is blocked from playing")
                // takeWhile ends collection at the first ALLOWED, so the flow proceeds only once
                // play is permitted. Each BLOCKED shows the dialog again. A null permissionState
                // skips this step.
                zenvaRio.permissionState
                    ?.takeWhile { it != ZenvaRioService.Permission.ALLOWED }
                    ?.collect {
                        if (it == ZenvaRioService.Permission.BLOCKED) {
                            zenvaRio.showPermissionDialog(activity)
                        }
                    }

                // 6. Enable sending heartbeat
                LorneTiaLog.log("Enable heartbeat")
                heartbeatTrigger.start()
            }

            // 7. Free resources
            LorneTiaLog.log("onFinish() completed")
            // The cast throws ClassCastException for any other PermissionsCallback. check throws
            // IllegalStateException if release has already run.
            val permissionsRequest = externalPermissionsRequest as ExternalPermissionsRequestImpl
            check(!permissionsRequest.released)
            permissionsRequest.activity.lifecycle.removeObserver(permissionsRequest)
            permissionsRequest.navigation.removeActivityResultListener(permissionsRequest)
            permissionsRequest.requestPermissionLauncher.unregister()
            // Set last, so a second onFinish fails the check above.
            permissionsRequest.released = true

            // 8. execute onDone callback
            onDone()
        }
    }
}
