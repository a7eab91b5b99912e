/*
 * A no-argument function object that calls destroy on the activity it was built with.
 */
package app.legacy

import com.ixtenix.sabretooth.LegacyBindingActivity

public class DestroyLegacyAction(private val activity: LegacyBindingActivity) : () -> Unit {
    override fun invoke() {
        activity.destroy()
    }
}
