/*
 * Exposes one process-wide Authentication that forwards its calls to a delegate built from the
 * application context on first use. Reading authentication, including through isAvailable,
 * triggers that creation. When no delegate exists, boolean queries answer false, getters return
 * null, and actions and their callbacks are skipped without notice. Callers should therefore check
 * isAvailable before relying on a response.
 */
package app.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.auth.loader.AuthenticationProvider
import app.di.AppComponent
import app.di.CoreComponent
import com.ixtenix.felis.authentication.Authentication

object AuthenticationProxy : Authentication {

    /**
     * Runs once, on the first read. A missing application context throws NullPointerException, and
     * because a failed initializer caches nothing, the next read tries again.
     */
    private val authenticationLazy = lazy {
        val context = CoreComponent.getComponent<AppComponent>().context ?: throw NullPointerException()
        AuthenticationProvider(context, null).createAuthentication()
    }

    val authentication: Authentication?
        get() = authenticationLazy.value

    /**
     * Does nothing, because the delegate is created by the lazy initializer rather than through
     * this call.
     */
    override fun load(arg: Context) {
    }

    override fun isAvailable(): Boolean =
        authentication != null

    override fun isSignOutSupported(): Boolean =
        authentication?.isSignOutSupported() ?: false

    override fun isSignInRequired(activity: Activity): Boolean =
        authentication?.isSignInRequired(activity) ?: false

    override fun isSignedIn(): Boolean =
        authentication?.isSignedIn() ?: false

    override fun isConnected(): Boolean =
        authentication?.isConnected() ?: false

    override fun getPlayerId(): String? =
        authentication?.getPlayerId()

    override fun getPlayerDisplayName(): String? =
        authentication?.getPlayerDisplayName()

    override fun startManualSignIn(activity: Activity) {
        authentication?.startManualSignIn(activity)
    }

    override fun signOutPlayer(activity: Activity) {
        authentication?.signOutPlayer(activity)
    }

    /**
     * When no delegate exists, action is never invoked, so any follow-up work attached to it does
     * not run.
     */
    override fun reportScore(
        activity: FragmentActivity,
        type: SignInMode,
        requestCode: Int,
        action: () -> Unit
    ) {
        authentication?.reportScore(activity, type, requestCode, action)
    }

    /**
     * Without a delegate, listener receives no callback at all, neither success nor failure.
     */
    override fun signIn(
        lifecycleOwner: LifecycleOwner,
        listener: Authentication.SignInCallback
    ) {
        authentication?.signIn(lifecycleOwner, listener)
    }

    override fun onSignInResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        authentication?.onSignInResult(activity, requestCode, resultCode, data)
    }

    override fun startGameSignIn(activity: Activity) {
        authentication?.startGameSignIn(activity)
    }

    override fun getErrorCode(context: Context): Int? =
        authentication?.getErrorCode(context)

    /**
     * Returns at once without suspending when no delegate exists.
     */
    override suspend fun awaitSignIn(activity: Activity) {
        authentication?.awaitSignIn(activity)
    }

    override fun signOut(lifecycleOwner: LifecycleOwner, listener: Authentication.SignOutCallback) {
        authentication?.signOut(lifecycleOwner, listener)
    }

    override fun addListener(listener: Authentication.SignInCallback) {
        authentication?.addListener(listener)
    }

    override fun removeListener(listener: Authentication.SignInCallback) {
        authentication?.removeListener(listener)
    }
}
