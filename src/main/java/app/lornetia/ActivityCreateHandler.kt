/*
 * Runs the fragment-activity create hook on an activity whose normal onCreate was skipped,
 * accepting only two activity types; finishedEarly is held as public state.
 */
package app.lornetia

import activity.fragment.BaseFragmentActivity
import activity.fragment.GameFragmentActivity
import analytics.core.Analytics
import android.app.Activity
import android.os.Bundle

class ActivityCreateHandler(
    val activity: Activity,
    val analytics: Analytics
) {

    var finishedEarly = false

    fun onSkippedCreate(activity: Activity, savedInstanceState: Bundle?) {
        // The activity parameter shadows the constructor property, so this check applies to the
        // passed instance; any other type throws.
        when(activity) {
            is BaseFragmentActivity -> {
                activity.fragmentActivityOnCreate(savedInstanceState)
            }
            is GameFragmentActivity -> {
                activity.fragmentActivityOnCreate(savedInstanceState)
            }
            else -> {
                throw IllegalStateException("Unsupported Activity: '${activity.javaClass.name}'")
            }
        }
    }
}
