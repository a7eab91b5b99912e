/*
 * Full-screen variant of BannerBase that shows the ad through the activity it was built with. On
 * hide it clears the adapter cache, and alignment requests are ignored.
 */
package app.banner

import android.app.Activity
import android.view.ViewGroup
import ad.core.AdMediationAdapter
import ad.core.AdRequestListener
import app.device.info.AppInfo
import com.ixtenix.felis.inventory.banner.Banner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

internal class FullScreenBanner(
    scope: CoroutineScope,
    mainDispatcher: CoroutineDispatcher,
    private val ad4: AdMediationAdapter?,
    private val activity: Activity,
    environmentInfo: AppInfo,
) : BannerBase(
    scope = scope,
    mainDispatcher = mainDispatcher,
    ad = ad4,
    environmentInfo = environmentInfo,
) {

    override fun align(to: Banner.Alignment) {}

    /**
     * Calls go to ad4, the adapter also passed to the base as ad, so a null adapter yields null.
     */
    override fun AdMediationAdapter.attach(container: ViewGroup, callback: AdRequestListener): Unit? =
        ad4?.showBanner(
            activity = activity,
            container = container,
            listener = callback
        )

    override fun AdMediationAdapter.detach(): Unit? = ad4?.clearCache()
}
