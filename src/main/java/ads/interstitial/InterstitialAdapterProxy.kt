package ads.interstitial

import ad.core.model.AdDataSource
import ad.core.model.AdInfo
import com.ixtenix.engine.EngineBinding

/**
 * Class is used to proxy calls of an interstitial to the adapter, which is providing the ad
 *
 * @property engineBinding Engine binding instance
 */
class InterstitialAdapterProxy(private val engineBinding: EngineBinding) : AdInfo {
    private var adapterProxyCallback: AdDataSource? = null

}
