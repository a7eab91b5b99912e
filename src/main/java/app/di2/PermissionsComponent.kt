/*
 * Declares the per-activity component: inject fills a LegacyBindingActivity, and getLorneTia
 * returns a SplashAdDisplayer.
 */
package app.di2

import app.lornetia.SplashAdDisplayer
import com.ixtenix.sabretooth.LegacyBindingActivity

public interface PermissionsComponent {
    public fun inject(activity: LegacyBindingActivity)

    public fun getLorneTia(): SplashAdDisplayer
}
