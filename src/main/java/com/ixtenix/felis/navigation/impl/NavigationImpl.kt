/*
 * Implements Navigation on top of a Jetpack NavController whose host fragment sits in a layout
 * inflated into a caller-supplied container. attachContainer must run first, because navController
 * and navContainer are set only there. Navigation requests (deep links, directions, ids,
 * back-stack clears) are wrapped as actions and launched on the main-immediate scope, and they run
 * only once the activity is at least STARTED. Results are staged by setResult on resultHandler.
 * When the controller lands on an entry that holds a request code, onDestinationChanged writes the
 * result into that entry and hands it to the result listeners. Listener lists are changed through
 * synchronized helpers, and every registration tied to a LifecycleOwner is removed at that owner's
 * onDestroy.
 */
package com.ixtenix.felis.navigation.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.NavHost
import androidx.navigation.NavOptions
import app.util.addSynchronized
import app.util.forEachSynchronized
import app.util.removeSynchronized
import felis.provider.Logs
import app.resources.Destination
import app.resources.NavigationHost
import app.resources.NavigationMarkers
import app.core.felis.navigation.R
import navigation.impl.DeepLinkResolver
import navigation.impl.LifecycleNavigationListener
import navigation.impl.NavigateDeepLinkAction
import navigation.impl.NavigationResult
import navigation.impl.NavigationResultDelegate
import navigation.impl.createNavigationGraph
import app.navigation.background.ScreenshotBackground
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.Navigation.ActivityResultListener
import com.ixtenix.felis.navigation.Navigation.BackHandler
import com.ixtenix.felis.navigation.Navigation.DestinationListener
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The scope is wrapped in Lazy, so it is obtained only when the first navigation action is
 * launched.
 */
class NavigationImpl internal constructor(
    private val activity: FragmentActivity,
    private val deepLinkFactory: DeepLinkResolver,
    internal val resultHandler: NavigationResultDelegate,
    internal val screenshotBackground: ScreenshotBackground?,
    private val mainImmediateScope: Lazy<CoroutineScope>
) : Navigation, NavController.OnDestinationChangedListener {

    /**
     * Set in attachContainer. onDestinationChanged toggles its clickability, so it must exist
     * before the destination listener is added.
     */
    private lateinit var navContainer: View
    internal lateinit var navController: NavController
    /**
     * Last reported away-from-start state, so listeners hear only changes. It starts false, so an
     * initial landing on the start destination reports nothing.
     */
    private var notAtStart: Boolean = false

    private val destinationListeners = mutableListOf<DestinationListener>()
    /**
     * navigateUp asks these handlers in list order, and the first one that returns true consumes
     * the back press.
     */
    private val backHandlers = mutableListOf<LifecycleNavigationListener>()

    override fun navigate(destination: Destination, requestCode: Int?) {
        val deepLink = deepLinkFactory.resolveDeepLink(destination)
        val deepLinkAction = NavigateDeepLinkAction(deepLink, this, destination.singleTop, requestCode)
        executeNavigationAction(deepLinkAction)
    }

    override fun <TArgs> navigateWithArgs(navigator: NavigationHost<TArgs>) {
        // Binds only an unbound host. Clearing it at activity onDestroy lets a later call bind a
        // recreated instance.
        if (navigator.navigation != null) return
        navigator.navigation = this
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                navigator.navigation = null
            }
        })
    }

    override fun removeActivityResultListener(listener: ActivityResultListener) {
        resultHandler.resultListeners.removeSynchronized(listener)
    }

    override fun clearBackStack(rootDestination: Int?) {
        executeNavigationAction {
            Logs.logger().info(
                NavigationMarkers.navigationMarker,
                "Clear back stack (rootDestination: '$rootDestination')"
            )
            // With no root, the stack pops back to the start destination and keeps it (inclusive
            // false). With a root id, that root itself is popped too.
            navController.popBackStack(
                rootDestination ?: R.id.felis_navigation_start_destination,
                rootDestination != null
            )
        }
    }

    override fun addBackHandler(lifecycleOwner: LifecycleOwner, listener: BackHandler) {
        val lifecycleBackHandler = LifecycleNavigationListener(lifecycleOwner.lifecycle, listener)
        backHandlers.addSynchronized(lifecycleBackHandler)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                backHandlers.removeSynchronized(lifecycleBackHandler)
            }
        })
    }

    override fun addActivityResultListener(lifecycleOwner: LifecycleOwner, listener: ActivityResultListener) {
        resultHandler.resultListeners.addSynchronized(listener)
        // A result already in the current entry's saved state is handed to this new listener
        // alone, so late registrants still receive it.
        resultHandler.navController?.currentBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
            resultHandler.deliverResult(savedStateHandle, listOf(listener))
        }
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                resultHandler.resultListeners.removeSynchronized(listener)
            }
        })
    }

    override fun canNavigate(destination: Destination): Boolean {
        val deepLink = deepLinkFactory.resolveDeepLink(destination)
        // Only checks the graph for a deep link matching the resolved URI and does not navigate.
        // It needs attachContainer first.
        val request = NavDeepLinkRequest.Builder.fromUri(deepLink.toUri()).build()
        return navController.graph.hasDeepLink(request)
    }

    override fun restoreState(outState: Bundle) {
        // When the resource flag disables restore, the saved fragment state is removed from the
        // bundle so it is not used to rebuild fragments.
        if (!activity.resources.getBoolean(R.bool.felis_navigation_enable_restore)) {
            outState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")?.remove("android:support:fragments")
        }
    }

    override fun attachContainer(container: ViewGroup, initialStartDepth: Int?) {
        // The view is inflated without attaching, so screenshotBackground can be attached before
        // it is added to the container.
        navContainer = LayoutInflater.from(container.context).inflate(
            R.layout.felis_navigation_container,
            container,
            false
        )
        screenshotBackground?.attach(this, activity, navContainer, initialStartDepth)

        container.addView(navContainer)
        // The cast throws if no fragment with this id exists after the layout is added.
        val navHost =
            activity.supportFragmentManager.findFragmentById(
                R.id.felis_navigation_host_fragment
            ) as NavHost
        navController = navHost.navController
        navController.graph = navController.createNavigationGraph(activity)
        // NavController reports the current destination to a listener as soon as it is added. For
        // this reason the graph and navContainer are set first.
        navController.addOnDestinationChangedListener(this)
        // Shares the controller so addActivityResultListener can read the current back-stack
        // entry.
        resultHandler.navController = this.navController
    }

    override fun addDestinationListener(lifecycleOwner: LifecycleOwner, listener: DestinationListener) {
        destinationListeners.addSynchronized(listener)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                destinationListeners.removeSynchronized(listener)
            }
        })
    }

    override fun navigate(destinations: List<Destination>, requestCode: Int?) {
        // Only the first destination carries the request code. For example, [A, B, C] with code 7
        // navigates A with 7 and B and C with null.
        destinations.forEachIndexed { index, destination ->
            navigate(destination, if (index == 0) requestCode else null)
        }
    }

    override fun setBackHandler(listener: BackHandler) {
        // Replaces any entry for the same listener and ties the new one to the activity lifecycle.
        // No onDestroy removal is registered for it.
        synchronized(backHandlers) {
            backHandlers.removeAll { it.listener == listener }
            backHandlers.add(LifecycleNavigationListener(activity.lifecycle, listener))
        }
    }

    override fun navigateUp(): Boolean {
        // A copy is iterated, so handlers may register or unregister during the callback.
        synchronized(this) { ArrayList(backHandlers) }.forEach { handler ->
            if (handler.onBackPressed()) {
                Logs.logger().info(NavigationMarkers.navigationMarker, "Navigate up handled by backHandlers")
                return true
            }
        }

        // Skip the current entry and look for an earlier entry that is not a graph
        val nonGraphDestination =
            navController.currentBackStack.value.reversed().drop(1).find {
                it.destination !is NavGraph
            }

        // Pops only when an earlier real screen exists. For example, [graph, start, screen]
        // reversed and dropped gives [start, graph], so it pops. [graph, start] gives [graph], so
        // it returns false and leaves back handling to the caller.
        return if (nonGraphDestination != null) {
            Logs.logger().info(NavigationMarkers.navigationMarker, "Navigate up -> popBackStack")
            navController.popBackStack()
        } else {
            false
        }
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        controller.currentBackStackEntry?.let { navBackStackEntry ->
            val reqCode = navBackStackEntry.savedStateHandle.get<Int>("Navigation.reqCode")
            if (reqCode != null) {
                // Without a prior setResult, the result code is Int.MIN_VALUE with null data.
                val result = resultHandler.pendingResult ?: NavigationResult(Int.MIN_VALUE, null)

                Logs.logger().info(
                    NavigationMarkers.navigationMarker,
                    "Set result: '$result' for requestCode: '$reqCode'"
                )

                navBackStackEntry.savedStateHandle["Navigation.result"] = result
                // Cleared so the same result is not written into a later entry.
                resultHandler.pendingResult = null
                resultHandler.deliverResult(navBackStackEntry.savedStateHandle, resultHandler.resultListeners)
            }
        }

        // The container only takes clicks while away from the start destination
        val notAtStartDestination = controller.currentDestination?.id != R.id.felis_navigation_start_destination

        // Result delivery above happens before this early return, so it runs even when visibility
        // is unchanged. For example, moving between two non-start screens gives true == true and
        // returns here.
        if (notAtStart == notAtStartDestination) return
        navContainer.isClickable = notAtStartDestination
        notAtStart = notAtStartDestination

        destinationListeners.forEachSynchronized {
            it.onVisibilityChanged(notAtStartDestination)
        }
    }

    override fun navigate(directions: NavDirections, requestCode: Int?) {
        executeNavigationAction {
            Logs.logger().info(
                NavigationMarkers.navigationMarker,
                "Start navigating by NavDirection (${directions.javaClass.simpleName})"
            )
            val currentDestination = navController.currentDestination
            // Directions whose action is missing from the current destination are skipped.
            // NavController would otherwise reject the unknown action id.
            if (currentDestination != null && currentDestination.getAction(directions.actionId) != null) {
                // The request code is stored before navigating, so it is in place when the
                // destination change fires.
                requestCode?.let { resultHandler.storeRequestCode(requestCode) }
                navController.navigate(directions.actionId, directions.arguments, buildNavOptions())
            }
        }
    }

    override fun navigate(destinationId: Int, requestCode: Int?) {
        executeNavigationAction {
            Logs.logger().info(NavigationMarkers.navigationMarker, "Start navigating by destination id ($destinationId)")
            requestCode?.let { resultHandler.storeRequestCode(requestCode) }
            navController.navigate(destinationId, null, buildNavOptions())
        }
    }

    override fun setResult(resultCode: Int, data: Bundle?) {
        // Only stages the result. A second call before delivery overwrites the first.
        resultHandler.pendingResult = NavigationResult(resultCode, data)
    }

    internal fun buildNavOptions(): NavOptions {
        // Only the incoming screen animates on forward navigation, and only the leaving screen
        // animates on pop. The screen underneath stays still.
        return NavOptions.Builder()
            .setEnterAnim(R.anim.felis_navigation_anim_enter)
            .setExitAnim(R.anim.felis_navigation_no_anim)
            .setPopEnterAnim(R.anim.felis_navigation_no_anim)
            .setPopExitAnim(R.anim.felis_navigation_anim_exit)
            .build()
    }

    internal fun executeNavigationAction(action: () -> Unit) {
        // withStateAtLeast runs the action at once when already STARTED. Otherwise it suspends
        // until the activity starts again, so navigation never runs while the activity is stopped.
        mainImmediateScope.get().launch {
            activity.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) { action() }
        }
    }
}
