package app.utils

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.navigation.getNavigation
import com.ixtenix.felis.navigation.Navigation

/**
 * Returns the Navigation instance for this Activity.
 * Requires the Activity to be a FragmentActivity.
 */
fun Activity.getActivityNavigation(): Navigation =
    if (this is FragmentActivity) {
        this.getNavigation()
    } else {
        // Throws IllegalStateException for any activity that is not a FragmentActivity.
        error("Navigation can be used only with FragmentActivity")
    }

/**
 * Returns the Navigation instance for this Fragment.
 * Uses the Fragment's host Activity.
 */
fun Fragment.getFragmentNavigation(): Navigation {
    val activity = requireActivity()
    return activity.getNavigation()
}
