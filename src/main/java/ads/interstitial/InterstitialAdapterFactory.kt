package ads.interstitial

import ad.core.model.AdInfo
import ad.core.model.AdItem
import com.app.ad.core.creative.AdType
import com.ixtenix.engine.EngineBinding

/**
 * Factory class is used to instantiate interstitial ad instances
 *
 * @param engineBinding Engine binding instance passed to created proxies
 */
class InterstitialAdapterFactory(
    val engineBinding: EngineBinding
) : AdItem {

    /**
     * Every call builds a new proxy bound to this factory's engine binding; the arguments do not
     * change the result.
     */
    fun create(placements: Map<String, String>, payload: Map<String, String?>,
        isDebug:Boolean): AdInfo {
        return InterstitialAdapterProxy(engineBinding)
    }

    /**
     * These three values are constants, identical for every factory instance.
     */
    override fun getTitle(): String = "DEFAULT"

    override fun getClickUrl(): String = "Outfit7"

    override fun getCreative(): AdType = AdType.Interstitial
}
