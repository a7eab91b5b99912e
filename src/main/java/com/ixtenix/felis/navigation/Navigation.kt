package com.ixtenix.felis.navigation

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavDirections
import app.resources.Destination
import app.resources.NavigationHost

/**
 * Every navigate overload takes an optional clearStackUntil id that defaults to null.
 * attachContainer has no default, so callers must pass it explicitly, even as null.
 */
interface Navigation {
    /**
     * Navigate to any [Destination]
     */
    fun navigate(destination: Destination, clearStackUntil: Int? = null)

    /**
     * Navigate to [NavigationHost] with given arguments [TArgs]
     */
    fun <TArgs> navigateWithArgs(navigationHost: NavigationHost<TArgs>)

    /**
     * Set a handler for custom back button behaviour
     */
    fun setBackHandler(backHandler: BackHandler)

    /**
     * Clear back stack until [destinationId]
     */
    fun clearBackStack(destinationId: Int? = null)

    /**
     * Adds a back handler bound to the given life cycle owner
     */
    fun addBackHandler(lifecycleOwner: LifecycleOwner, backHandler: BackHandler)

    /**
     * Register a destination listener bound to the given life cycle owner
     */
    fun addDestinationListener(lifecycleOwner: LifecycleOwner, destinationListener: DestinationListener)

    /**
     * Set a result of navigation
     */
    fun setResult(resultCode: Int, result: Bundle? = null)

    /**
     * Remove the listener for activity results
     */
    fun removeActivityResultListener(activityResultListener: ActivityResultListener)

    /**
     * Add the listener for activity results
     */
    fun addActivityResultListener(
        lifecycleOwner: LifecycleOwner,
        activityResultListener: ActivityResultListener
    )

    /**
     * Should attach Navigation to container view layout
     */
    fun attachContainer(view: ViewGroup, clearStackUntil: Int?)

    /**
     * Back handling in the form of [Navigation] logic
     */
    fun navigateUp(): Boolean

    /**
     * Lets a caller check a destination before navigating to it.
     */
    fun canNavigate(destination: Destination): Boolean

    /**
     * Takes a non-null Bundle, so callers must check that a saved state exists first.
     */
    fun restoreState(state: Bundle)

    /**
     * One clearStackUntil value applies to the whole list of destinations.
     */
    fun navigate(destinationIds: List<Destination>, clearStackUntil: Int? = null)

    /**
     * Navigate by the given directions
     */
    fun navigate(directions: NavDirections, clearStackUntil: Int? = null)

    /**
     * Navigate to the destination with the given id
     */
    fun navigate(destinationId: Int, clearStackUntil: Int? = null)

    /**
     * Destination life cycle listener
     */
    fun interface DestinationListener {
        // Receives true when the destination becomes visible and false when it is hidden.
        fun onVisibilityChanged(visible: Boolean)
    }

    /**
     * A custom interface for handling activity results
     */
    fun interface ActivityResultListener {
        /**
         * Callback for an activity result.
         *
         * @param requestCode Provided when activity/permissions was called
         * @param resultCode The activity result provided by Navigation
         * @param extras Any extra data if any was returned.
         * @return boolean true if event is handled, false otherwise.
         */
        fun onActivityResult(requestCode: Int, resultCode: Int, extras: Bundle?): Boolean
    }

    /**
     * Custom back handling interface
     */
    interface BackHandler {
        /**
         * Called when 'back' is pressed.
         *
         * @return boolean true if event is handled, false otherwise.
         */
        fun onBackPressed(): Boolean
    }
}
