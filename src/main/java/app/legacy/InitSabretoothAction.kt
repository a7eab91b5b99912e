/*
 * A no-argument function object that has the activity's sabretoothComponent inject that same
 * activity's fields.
 */
package app.legacy

import com.ixtenix.sabretooth.LegacyBindingActivity

public class InitSabretoothAction(private val activity: LegacyBindingActivity) : () -> Unit {
    override fun invoke() {
        activity.sabretoothComponent.inject(activity)
    }
}
