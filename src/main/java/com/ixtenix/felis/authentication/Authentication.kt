/*
 * Defines a player sign-in service that is loaded with a Context. It exposes availability and the
 * current player's id, name and connection state. It offers both callback-based and suspending
 * sign-in, and reports outcomes through SignInCallback and SignOutCallback. onSignInResult accepts
 * an activity's request code, result code and data.
 */
package com.ixtenix.felis.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.auth.AuthenticationException
import app.auth.AuthenticationInfo
import app.auth.SignInMode
import felis.callback.Loader

public interface Authentication : Loader<Context> {

    public fun isAvailable(): Boolean

    public fun isSignOutSupported(): Boolean

    public fun getPlayerId(): String?

    public fun getPlayerDisplayName(): String?

    public fun isConnected(): Boolean

    public fun getErrorCode(context: Context): Int?

    public suspend fun awaitSignIn(activity: Activity)

    /**
     * onFinished takes no arguments, so it signals only that reporting ended, not whether it
     * succeeded.
     */
    public fun reportScore(
        activity: FragmentActivity,
        signInMode: SignInMode,
        score: Int,
        onFinished: () -> Unit,
    )

    public fun signIn(
        owner: LifecycleOwner,
        signInCallback: SignInCallback
    )

    public fun signOut(
        owner: LifecycleOwner,
        callback: SignOutCallback
    )

    public fun startGameSignIn(activity: Activity)

    public fun onSignInResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    )

    public fun startManualSignIn(activity: Activity)

    public fun signOutPlayer(activity: Activity)

    /**
     * This registers the same callback type that signIn takes, so one SignInCallback
     * implementation can be used for both.
     */
    public fun addListener(signInCallback: SignInCallback)

    public fun removeListener(signInCallback: SignInCallback)

    public fun isSignInRequired(
        activity: Activity,
    ): Boolean

    public fun isSignedIn(): Boolean

    public interface SignInCallback {

        public fun onSuccess(authenticationInfo: AuthenticationInfo)

        /**
         * The SignInMode is passed along with the error, so a single callback can tell which mode
         * failed.
         */
        public fun onFailure(
            signInMode: SignInMode,
            error: AuthenticationException
        )
    }

    public interface SignOutCallback {

        public fun onSignOut()
    }
}
