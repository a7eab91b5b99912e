package app.di.inventory.defaults

import ad.core.AdRequestListener
import com.ixtenix.inventory.api.core.AdUnits

/**
 * Wraps onShow and onShowFail as the AdRequestListener passed to showMrec.
 */
class DreamBubbleShowCallback(
    private val onShow: () -> Unit,
    private val onShowFail: () -> Unit
) : AdRequestListener {
    override fun onAdShown(adUnit: AdUnits?, adProviderId: String, params: Map<String, String>) = onShow()

    // The bubble's host hears of a failed show and of a closed bubble alike (dismissal).
    override fun onAdShowFailed(adProviderId: String) = onShowFail()

    override fun onAdClosed(adProviderId: String, isAvailable: Boolean) = onShowFail()
}
