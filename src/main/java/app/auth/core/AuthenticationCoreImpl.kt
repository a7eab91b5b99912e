/*
 * Turns Play Games authentication tasks into success or failure reports through the handleSuccess
 * and handleFailure methods of AuthenticationCore. Both entry points hand their task to trySignIn.
 * An authenticated result requests the current player asynchronously, and handlePlayerResult then
 * reports that player's id and name. An unauthenticated result is reported with code 1003; a
 * thrown exception is reported with code 1102 and also leaves an error-report breadcrumb.
 */
package app.auth.core

import android.app.Activity
import android.content.Intent
import app.auth.AuthenticationException
import app.auth.AuthenticationInfo
import app.auth.SignInMode
import app.errorreporting.ErrorReporter
import com.ixtenix.felis.authentication.core.AuthenticationCore
import com.google.android.gms.games.AuthenticationResult
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.Player
import com.google.android.gms.tasks.Task

internal class AuthenticationCoreImpl : AuthenticationCore() {

    /**
     * Example: a successful task whose isAuthenticated is false makes trySignIn return false, so
     * failure 1003 is reported under AUTOMATIC.
     */
    fun handleAutomaticSignInResult(activity: Activity, isAuthenticatedResult: Task<AuthenticationResult>) {
        if (!trySignIn(activity, isAuthenticatedResult, SignInMode.AUTOMATIC)) {
            handleFailure(AuthenticationException(1003, "Unable to auto sign in"), SignInMode.AUTOMATIC)
        }
    }

    fun handleSignInResult(activity: Activity, signInResult: Task<AuthenticationResult>) {
        if (!trySignIn(activity, signInResult, SignInMode.MANUAL)) {
            handleFailure(AuthenticationException(1003, "Unable to sign in"), SignInMode.MANUAL)
        }
    }

    /**
     * Reads result inside runCatching because a failed player task throws on access. Success is
     * always reported under MANUAL, whichever mode began the sign-in.
     */
    private fun handlePlayerResult(playerResult: Task<Player>) {
        kotlin
            .runCatching {
                val playerId = playerResult.result.playerId
                val playerDisplayName = playerResult.result.displayName
                handleSuccess(AuthenticationInfo(playerId, playerDisplayName), SignInMode.MANUAL)
            }
            .onFailure { e ->
                handleFailure(AuthenticationException(1102, e.message), SignInMode.MANUAL)
                // No breadcrumb is left when the exception has no message.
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
     * Returns true once the player request is issued or a failure has already been reported here;
     * the player arrives later through handlePlayerResult.
     */
    fun trySignIn(activity: Activity, isAuthenticatedResult: Task<AuthenticationResult>, mode: SignInMode): Boolean {
        kotlin
            .runCatching {
                // isSuccessful is checked first, so result is read only on a successful task.
                // Because runCatching is inline, the return below exits trySignIn itself.
                if (isAuthenticatedResult.isSuccessful && isAuthenticatedResult.result.isAuthenticated) {
                    // Request the signed-in player and report it once it is loaded
                    PlayGames.getPlayersClient(activity).currentPlayer
                        .addOnCompleteListener { playerResult -> handlePlayerResult(playerResult) }
                    return true
                }
            }
            .onFailure { e ->
                handleFailure(AuthenticationException(1102, e.message), mode)
                e.message?.apply {
                    ErrorReporter.leaveBreadcrumb(this)
                }
                // Returning true stops the caller from adding a second failure with code 1003.
                return true
            }
        return false
    }

    override fun onSignInResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
