/*
 * Holds a shared function that calls onSignOut on whichever sign-out callback it receives.
 */
package app.auth.listener

import com.ixtenix.felis.authentication.Authentication

object ListenerNotifier {
    val invokeSignOutCallback: (Authentication.SignOutCallback) -> Unit =
        {
            it.onSignOut()
        }
}
