/*
 * Runs Play Games sign-in for a game on the coroutine scope set in load. Automatic and manual
 * attempts first await a one-time Play services check and PlayGamesSdk initialization, then call
 * the Play Games sign-in client, whose results reach handleSuccess or handleFailure through
 * AuthenticationCoreImpl. Two CompletableDeferred fields mark a pending attempt of each kind, so a
 * new request either waits for the pending one of its own kind or waits for the other kind and
 * retries if it failed. handleSuccess writes the player id, display name and signed-in flag,
 * signOutPlayer clears them, and registered listeners hear every outcome.
 */
package com.ixtenix.felis.authentication.core

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import analytics.core.Analytics
import app.auth.AuthenticationException
import app.auth.AuthenticationInfo
import app.auth.SignInMode
import app.auth.event.AutoSignInSuccessfulEvent
import app.auth.event.SignInFailedEvent
import app.auth.event.SignInPopupShowEvent
import app.auth.event.SignInSuccessfulEvent
import app.auth.core.AuthenticationCoreImpl
import app.auth.listener.AuthenticationEvent
import app.auth.listener.StringIds
import app.component.ServiceLocator
import app.di.CoreComponent
import app.errorreporting.ErrorReporter
import app.resources.Destination.ConfirmationDialogDestination
import app.resources.NavigationHost
import app.util.StoreChecks
import app.util.addSynchronized
import app.util.forEachSynchronized
import app.util.removeSynchronized
import app.utils.getActivityNavigation
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.navigation.Navigation
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.PlayGamesSdk
import felis.provider.Logs
import java.util.Calendar
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

private typealias SignInFailReason = Int

/**
 * At runtime the instance must be an AuthenticationCoreImpl, because both sign-in paths cast this
 * to it to route Play Games results.
 */
internal abstract class AuthenticationCore : AuthenticationEvent(), Authentication {

	/**
	 * Set only after an initialization job finishes without throwing; being volatile lets the
	 * lock-free early return in waitInitialization see it from any thread.
	 */
	@Volatile
	private var initialized = false
	/**
	 * Shared by concurrent waitInitialization callers so only the first starts the check; it is
	 * reset to null on success and on failure, so a failed initialization can be tried again.
	 */
	private var initJob: Deferred<Unit>? = null

	/**
	 * Non-null while an attempt of that kind is pending; handleSuccess or handleFailure completes
	 * it and sets it back to null, which is what allows the next attempt to start.
	 */
	private var automaticSignInResult: CompletableDeferred<Boolean>? = null
	private var manualSignInResult: CompletableDeferred<Boolean>? = null

	protected var signedIn = false
	private var playerId: String? = null
	private var displayName: String? = null

	private val isAvailable = true
	private val isSignOutSupported = true
	private val connected = true

	private val signInListeners = ArrayList<Authentication.SignInCallback>()
	private val signOutListeners = ArrayList<Authentication.SignOutCallback>()

	protected lateinit var scope: CoroutineScope
	private val signInNavigator = SignInNavigator()
	protected lateinit var analytics: Analytics

	/**
	 * Only registers the callback, without starting a sign-in, and drops it when the owner's
	 * lifecycle reaches ON_DESTROY.
	 */
	override fun signIn(lifecycleOwner: LifecycleOwner, listener: Authentication.SignInCallback) {
		signInListeners.addSynchronized(listener)
		lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
			override fun onDestroy(owner: LifecycleOwner) {
				signInListeners.remove(listener)
			}
		})
	}

	final override fun isSignInRequired(activity: Activity): Boolean {
		return false
	}

	override fun isSignedIn() = signedIn

	override fun signOut(lifecycleOwner: LifecycleOwner, listener: Authentication.SignOutCallback) {
		signOutListeners.addSynchronized(listener)
		lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
			override fun onDestroy(owner: LifecycleOwner) {
				signOutListeners.remove(listener)
			}
		})
	}

	/**
	 * Gives the current calendar year minus 19 when the store check matches and 0 otherwise, so it
	 * never actually returns null.
	 */
	override fun getErrorCode(context: Context): SignInFailReason? {
		return if (StoreChecks.isChinaGeneralStore(context)) {
			Calendar.getInstance().get(Calendar.YEAR) - 19
		} else {
			0
		}
	}

	/**
	 * Trace: if an automatic attempt is pending, this request only waits for it; if neither kind
	 * is pending, it starts one; if a manual attempt is pending, it waits for it and, only when
	 * that attempt reports false, calls itself again to run the same checks.
	 */
	final override fun startGameSignIn(activity: Activity) {
		scope.launch {
			automaticSignInResult?.let {
				it.await()
				return@launch
			}

			if (manualSignInResult == null) {
				automaticSignInResult = CompletableDeferred()

				preSignIn(activity, SignInMode.AUTOMATIC) {
					// The concrete class must be AuthenticationCoreImpl; any other subclass fails
					// this cast with ClassCastException, which preSignIn does not catch.
					val authentication = this@AuthenticationCore as AuthenticationCoreImpl
					// Catches only exceptions thrown while getting the client or registering the
					// listener; a failed task is handled later in handleAutomaticSignInResult.
					runCatching {
						PlayGames.getGamesSignInClient(activity).isAuthenticated().addOnCompleteListener { result ->
							authentication.handleAutomaticSignInResult(activity, result)
						}
					}.exceptionOrNull()?.let { t ->
						// 1102: the sign-in action itself failed
						authentication.handleFailure(AuthenticationException(1102, t.message), SignInMode.AUTOMATIC)
						t.message?.let {
							ErrorReporter.leaveBreadcrumb(it)
						}
					}
				}
				// Returning here keeps this coroutine from also waiting on the manual attempt
				// below.
				return@launch
			}

			// A manual sign-in is running; retry automatically if it did not succeed
			if (manualSignInResult?.await() == false) {
				startGameSignIn(activity)
			}
		}
	}

	/**
	 * Completing the deferred with false wakes every request waiting on that mode and lets a retry
	 * begin. Only manual failures are sent to analytics, and for INIT or other modes no deferred
	 * changes, but listeners are still notified.
	 */
	fun handleFailure(error: AuthenticationException, authenticationType: SignInMode) {
		Logs.getLogger()
		val message = "Authentication Action fail with error. $error, type: $authenticationType"
		ErrorReporter.leaveTaggedBreadcrumb("AuthenticationError", error.toString())
		signInNavigator.onClose()
		when (authenticationType) {
			SignInMode.AUTOMATIC -> {
				automaticSignInResult?.complete(false)
				automaticSignInResult = null
			}
			SignInMode.MANUAL -> {
				analytics.logEvent(SignInFailedEvent("${error.errorCode}: ${error.message}"))
				manualSignInResult?.complete(false)
				manualSignInResult = null
			}
			else -> {}
		}
		signInListeners.forEachSynchronized { it.onFailure(authenticationType, error) }
	}

	/**
	 * Both deferreds complete with true whatever the mode, so a request waiting on the other kind
	 * also sees success and does not retry.
	 */
	fun handleSuccess(info: AuthenticationInfo, authenticationType: SignInMode) {
		Logs.getLogger()
		val message = "Authentication Success name ${info.displayName}, type: $authenticationType"
		signInNavigator.onClose()
		signedIn = true
		playerId = info.id
		displayName = info.displayName
		when (authenticationType) {
			SignInMode.AUTOMATIC -> analytics.logEvent(AutoSignInSuccessfulEvent())
			SignInMode.MANUAL -> analytics.logEvent(SignInSuccessfulEvent())
			else -> {}
		}
		manualSignInResult?.complete(true)
		manualSignInResult = null
		automaticSignInResult?.complete(true)
		automaticSignInResult = null

		signInListeners.forEachSynchronized { it.onSuccess(info) }
	}

	/**
	 * Must run before any sign-in or sign-out call; scope and analytics are lateinit and throw
	 * UninitializedPropertyAccessException if read earlier.
	 */
	override fun load(arg: Context) {
		analytics = ServiceLocator.getAnalytics()
		// Sign-in navigates and calls the Play Games clients: its work runs on the main thread.
		scope = CoreComponent.instance.mainScope
	}

	/**
	 * Unlike signIn, this is not tied to a lifecycle, so the caller must pair it with
	 * removeListener.
	 */
	final override fun addListener(listener: Authentication.SignInCallback) {
		signInListeners.addSynchronized(listener)
	}

	final override fun removeListener(listener: Authentication.SignInCallback) {
		signInListeners.removeSynchronized(listener)
	}

	override fun getPlayerId(): String? = playerId

	override fun getPlayerDisplayName(): String? = displayName

	override fun isAvailable() = isAvailable

	override fun isSignOutSupported() = isSignOutSupported

	override fun isConnected() = connected

	/**
	 * Mirrors startGameSignIn with the roles swapped; it hands the navigator to navigateWithArgs
	 * before initialization, but the Play Games signIn call happens only after initialization,
	 * through SignInNavigator.navigate.
	 */
	final override fun startManualSignIn(activity: Activity) {
		scope.launch {
			manualSignInResult?.let {
				it.await()
				return@launch
			}

			if (automaticSignInResult == null) {
				manualSignInResult = CompletableDeferred()

				activity.getActivityNavigation().navigateWithArgs(signInNavigator)

				preSignIn(activity, SignInMode.MANUAL) {
					signInNavigator.navigate(activity)
				}
				return@launch
			}

			// An automatic sign-in is running; retry manually if it did not succeed
			if (automaticSignInResult?.await() == false) {
				startManualSignIn(activity)
			}
		}
	}

	/**
	 * Clears only the local player state and calls no Play Games API; sign-out listeners run
	 * synchronously on the caller's thread.
	 */
	final override fun signOutPlayer(activity: Activity) {
		playerId = null
		displayName = null
		signedIn = false

		val signOutSuccess = {
			signOutListeners.forEachSynchronized {
				it.onSignOut()
			}
		}
		signOutSuccess()
	}

	/**
	 * Picks a title and message from the mode and code, then shows a retry dialog. For example,
	 * MANUAL with 1206 gives the description line, a newline and the time-out text, while INIT
	 * with 1206 falls through to the default init error.
	 */
	override fun reportScore(
		activity: FragmentActivity,
		type: SignInMode,
		code: SignInFailReason,
		action: () -> Unit
	) {

		val title = when (type) {
			SignInMode.INIT -> activity.getString(StringIds.fls_authentication_init_title)
			else -> activity.getString(StringIds.fls_authentication_title)
		}

		val message = when (type) {
			SignInMode.INIT -> {
				when (code) {
					1202 -> activity.getString(StringIds.fls_authentication_init_error_child_mode)
					1204 -> activity.getString(StringIds.fls_authentication_init_error_network)
					1207 -> activity.getString(StringIds.fls_authentication_init_error_miss_plugin)
					1208 -> activity.getString(StringIds.fls_authentication_init_error_old_plugin)
					1209 -> activity.getString(StringIds.fls_authentication_init_error_store_privacy)
					1210 -> activity.getString(StringIds.fls_authentication_init_error_old_os)
					else -> activity.getString(StringIds.fls_authentication_init_error_default)
				}
			}
			else -> {
				val msg = activity.getString(StringIds.fls_authentication_des)
				val errorMsg = when (code) {
					1001 -> activity.getString(StringIds.fls_authentication_error_init_fail)
					1204 -> activity.getString(StringIds.fls_authentication_error_network)
					1206 -> activity.getString(StringIds.fls_authentication_error_time_out)
					1201 -> activity.getString(StringIds.fls_authentication_error_cancel)
					1202 -> activity.getString(StringIds.fls_authentication_error_child_mode)
					else -> activity.getString(StringIds.fls_authentication_error_unknown)
				}
				"$msg\n$errorMsg"
			}
		}

		// The listener is registered before the dialog is shown, so it is in place when the
		// dialog's result comes back.
		activity.getActivityNavigation()
			.addActivityResultListener(activity, object : Navigation.ActivityResultListener {

				override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
					// 20 is the request code of the retry dialog below
					if (requestCode != 20) {
						return false
					}

					// Removing itself makes the action run once per dialog, whatever the result
					// code; results for other request codes return false and are left to other
					// listeners.
					activity.getActivityNavigation().removeActivityResultListener(this)
					action()

					return true
				}

			})

		val destinationDialog = ConfirmationDialogDestination(title, message, activity.getString(StringIds.fls_authentication_retry_btn))
		activity.getActivityNavigation().navigate(destinationDialog, 20)
	}

	/**
	 * Only AuthenticationException is caught, such as the 1205 from initialization, and it
	 * completes the pending deferred of this mode through handleFailure. Any other exception
	 * escapes into the launching coroutine.
	 */
	private suspend fun preSignIn(activity: Activity, authenticationType: SignInMode, command: (Activity) -> Unit) {
		try {
			waitInitialization(activity)
			command(activity)
		} catch (e: AuthenticationException) {
			handleFailure(e, authenticationType)
		}
	}

	/**
	 * Waits only for initialization, not for the outcome of a sign-in.
	 */
	override suspend fun awaitSignIn(activity: Activity) {
		waitInitialization(activity)
	}

	/**
	 * The first caller creates initJob, and later callers await that same job instead of repeating
	 * the check. A failure reaches every awaiting caller, and initialized stays false.
	 */
	suspend fun waitInitialization(activity: Activity) {
		if (initialized)
			return

		coroutineScope {
			initJob?.let {
				it.await()
				return@coroutineScope
			}


			initJob = async {
				// getOrDefault(false) treats any exception from the availability check as
				// unsupported; a resolvable error also shows the Play services dialog with request
				// code 1002.
				val supported = runCatching {
					GoogleApiAvailability.getInstance().let { availability ->
						when (val result = availability.isGooglePlayServicesAvailable(activity.applicationContext)) {
							ConnectionResult.SUCCESS -> true
							else -> {
								if (availability.isUserResolvableError(result)) {
									availability.getErrorDialog(activity, result, 1002)?.show()
								} else {
									ErrorReporter.leaveBreadcrumb("Google play services is not supported")
								}

								false
							}
						}
					}
				}.getOrDefault(false)

				if (!supported) {
					// 1205: Google Play services unavailable
					throw AuthenticationException(1205, "Play services not supported")
				}

				PlayGamesSdk.initialize(activity.applicationContext)
			}

			// Clearing initJob before rethrowing lets the next call start a fresh check rather
			// than await a failed job.
			try {
				initJob?.await()
			} catch (t: Throwable) {
				initJob = null
				throw t
			}

			initJob = null
			initialized = true
		}
	}

	/**
	 * Expects the Activity as its argument, and check throws IllegalStateException if it is null.
	 * Manual results go to handleSignInResult, while exceptions thrown synchronously become a
	 * MANUAL failure with code 1102.
	 */
	private inner class SignInNavigator : NavigationHost<Any>() {
		override fun canNavigate() = true

		override fun navigate(any: Any?) {
			val activity = any as Activity?
			check(activity != null)
			analytics.logEvent(SignInPopupShowEvent())
			val authentication = this@AuthenticationCore as AuthenticationCoreImpl
			runCatching {
				PlayGames.getGamesSignInClient(activity).signIn().addOnCompleteListener { result ->
					authentication.handleSignInResult(activity, result)
				}
			}.exceptionOrNull()?.let { t ->
				authentication.handleFailure(AuthenticationException(1102, t.message), SignInMode.MANUAL)
				t.message?.let {
					ErrorReporter.leaveBreadcrumb(it)
				}
			}
		}
	}

}
