/*
 * Connects an Authentication service to the engine by turning its sign-in and sign-out results
 * into "_OnSignIn" and "_OnSignOut" engine events. The constructor builds both callbacks and hands
 * them to the service, and later results reach the engine through them. The status properties and
 * player getters delegate directly to authentication. signIn() and signOut() only launch a
 * coroutine that leaves a breadcrumb and starts the service's flow.
 */
package com.ixtenix.engine.authentication

import app.auth.AuthenticationException
import app.auth.AuthenticationInfo
import app.auth.SignInMode
import app.errorreporting.ErrorReporter
import app.links.Logger2
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.authentication.Authentication
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FelisAuthenticationBinding(
    private val activity: FragmentActivity,
    private val activityScope: CoroutineScope,
    private val engineMessenger: EngineMessenger,
    private val authentication: Authentication
) : AuthenticationBinding {

    companion object {
        var externalAccountId: String? = null
    }

    private val tag = "FelisAuthenticationBinding"

    /**
     * Custom getters query authentication on every read, so the values are never cached here.
     */
    override val isAvailable: Boolean get() = authentication.isAvailable()
    override val isSignOutSupported: Boolean get() = authentication.isSignOutSupported()

    init {
        val signInCallback = object : Authentication.SignInCallback {
            override fun onSuccess(authenticationInfo: AuthenticationInfo) {
                Logger2.info(tag, "Sign in successful")
                engineMessenger.sendEvent("_OnSignIn", "")
            }

            override fun onFailure(type: SignInMode, error: AuthenticationException) {
                Logger2.info(tag, "Sign in failed ${type.name}")
                // A failed automatic sign-in is not reported while still connected
                if ((type == SignInMode.AUTOMATIC) && authentication.isConnected()) {
                    return
                }
                // Every other failure, including a failed manual sign-in, is sent as a sign-out,
                // so the engine treats the player as signed out.
                engineMessenger.sendEvent("_OnSignOut", "")
            }
        }

        val signOutCallback = object : Authentication.SignOutCallback {
            override fun onSignOut() {
                Logger2.debug(tag, "Sending _OnSignOut to engine")
                engineMessenger.sendEvent("_OnSignOut", "")
            }
        }

        // These calls run during construction, so the callbacks are in place as soon as the object
        // exists.
        authentication.signIn(activity, signInCallback)
        authentication.signOut(activity, signOutCallback)
    }

    override val isSignedIn: Boolean get() = authentication.isSignedIn()

    override fun getPlayerId(): String? = authentication.getPlayerId()
    override fun getPlayerDisplayName(): String? = authentication.getPlayerDisplayName()

    override fun signIn() {
        Logger2.verbose(tag, "Sign in")
        // launch returns at once, so the outcome reaches the engine only through the callbacks
        // from init.
        activityScope.launch {
            ErrorReporter.leaveTaggedBreadcrumb(tag, "signIn")
            authentication.startManualSignIn(activity)
        }
    }

    override fun signOut() {
        Logger2.verbose(tag, "Sign out")
        activityScope.launch {
            ErrorReporter.leaveTaggedBreadcrumb(tag, "signOut")
            authentication.signOutPlayer(activity)
        }
    }
}
