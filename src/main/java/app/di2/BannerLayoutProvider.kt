/*
 * Looks up the banner container RelativeLayout by id in the provided activity's views on every
 * get() call.
 */
package app.di2

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import android.app.Activity
import android.widget.RelativeLayout
import app.legacy.R

class BannerLayoutProvider(@JvmField val activityProvider: Provider<Activity>) :
    Factory<RelativeLayout> {

    override fun get(): RelativeLayout {

        val activity = activityProvider.get()
        // findViewById returns null if the id is not in the current content view, and checkNotNull
        // then throws instead of returning null.
        val bannerView = activity.findViewById<RelativeLayout>(R.id.felis_banner_view)
        return Preconditions.checkNotNull(bannerView)
    }
}
