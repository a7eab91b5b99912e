package app.auth.core

import android.app.Activity
import android.content.Intent
import app.auth.AuthenticationException
import app.auth.AuthenticationInfo
import app.auth.SignInMode
import app.errorreporting.ErrorReporter
import com.ixtenix.felis.authentication.core.AuthenticationCore
import games.player.data.f_2
import f.d.a.e.j.g.l_2
import f.d.a.e.j.g.n0
import f.d.a.e.j.g.q0
import f.d.a.e.j.g.s_2
import f.d.a.e.n.i_2

internal class AuthenticationCoreImpl : AuthenticationCore() {

    private fun handleAutoSignInResult(activity: Activity, isAuthenticatedResult: i_2<f.d.a.e.i.a>) {
        if (!trySignIn(activity, isAuthenticatedResult)) {
            // Both failure paths use code 1003; only the message and mode differ.
            notifyError(AuthenticationException(1003, "Unable to auto sign in"), SignInMode.AUTOMATIC)
        }
    }

    private fun handleSignInResult(activity: Activity, signInResult: i_2<f.d.a.e.i.a>) {
        if (!trySignIn(activity, signInResult)) {
            notifyError(AuthenticationException(1003, "Unable to sign in"), SignInMode.MANUAL)
        }
    }

    /**
     * Any exception while reading the player is reported as 1102 under MANUAL, and a non-null
     * message is also left as a breadcrumb.
     */
    private fun handlePlayerResult(playerResult: i_2<f_2>) {
        kotlin
            .runCatching {
                val playerId = playerResult.i().playerId
                val playerDisplayName = playerResult.i().displayName
                // The mode is MANUAL even when this is reached from the automatic path.
                setPlayer(AuthenticationInfo(playerId, playerDisplayName), SignInMode.MANUAL)
            }
            .onFailure { e ->
                notifyError(AuthenticationException(1102, e.message), SignInMode.MANUAL)
                e.message?.apply {
                    ErrorReporter.leaveBreadcrumb(this)
                }
            }
    }

    override fun isSignOutSupported(): Boolean {
        return false
    }

    override fun isConnected(): Boolean {
        return false
    }

    /**
     * Returns true once the player request is issued; the player arrives later through
     * handlePlayerResult.
     */
    fun trySignIn(activity: Activity, isAuthenticatedResult: i_2<f.d.a.e.i.a>): Boolean {
        kotlin
            .runCatching {
                // Both checks must pass; otherwise this returns false and the caller reports 1003.
                if (isAuthenticatedResult.k() && isAuthenticatedResult.i().a) {
                    // Request the signed-in player and report it once it is loaded
                    n0.b()
                    s_2.a(n0.a())
                        .a(l_2(q0.a))
                        .b { playerResult -> handlePlayerResult(playerResult) }
                    return true
                }
            }
            .onFailure { e ->
                notifyError(AuthenticationException(1102, e.message), SignInMode.MANUAL)
                e.message?.apply {
                    ErrorReporter.leaveBreadcrumb(this)
                }
            }
        return false
    }

    override fun onSignInResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
