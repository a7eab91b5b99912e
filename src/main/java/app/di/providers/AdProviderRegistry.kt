/*
 * Files each loaded ad item into one of six maps chosen by its creative type, keyed by the pair of
 * its title and clickUrl. Items arrive through onItemLoaded, and the maps are public and mutable,
 * so readers see whatever has been added so far.
 */
package app.di.providers

import ad.core.model.AdItem
import ad.core.callback.AdItemCallback
import com.app.ad.core.creative.AdType

internal class AdProviderRegistry : AdItemCallback {

    val interstitialProxies = HashMap<Pair<String, String>, AdItem>()
    val rewardedProxies = HashMap<Pair<String, String>, AdItem>()
    val bannerProxies = HashMap<Pair<String, String>, AdItem>()
    val nativeProxies = HashMap<Pair<String, String>, AdItem>()
    val mRecProxies = HashMap<Pair<String, String>, AdItem>()
    val appOpenProxies = HashMap<Pair<String, String>, AdItem>()

    init {
        ArrayList<Any>()
    }

    override fun onItemLoaded(adapterProxyProvider: AdItem) {
        // A later item with the same type, title and clickUrl replaces the earlier one; two Banner
        // items both titled "a" with URL "u" leave one entry.
        val adapterProxyProviderKey = Pair(adapterProxyProvider.title, adapterProxyProvider.clickUrl)
        val adType = adapterProxyProvider.creative
        // A creative outside these six types throws, and nothing is stored for that item.
        val collection = when (adType) {
            AdType.Interstitial -> interstitialProxies
            AdType.RewardedVideo -> rewardedProxies
            AdType.Banner -> bannerProxies
            AdType.Native -> nativeProxies
            AdType.AppOpen -> appOpenProxies
            AdType.MRec -> mRecProxies
            else -> throw UnsupportedOperationException("Unrecognized ad type ${adType.id}")
        }
        collection[adapterProxyProviderKey] = adapterProxyProvider
    }
}
