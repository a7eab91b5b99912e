package app.di.providers

import com.example.felis.inventory.FullScreenInventoryInternal
import app.zenmevia.ZenmeViaFullScreenInventory
import app.di.inventory.interstitial.Interstitial2
import com.example.felis.inventory.manualnews.RewardedInventory
import app.interstitial.InterstitialInventory
import com.example.felis.inventory.video.VideoInventory
import ad.core.AdMediationAdapter

    class InventorySetProvider(
        val fullScreenProvider: m.a.a<Interstitial2?>,
        val ttfTvProvider: m.a.a<Interstitial2>,
        val rewardedProvider: m.a.a<InterstitialInventory?>,
        val navidadAdapterProvider: m.a.a<AdMediationAdapter?>,
        val zenmeViaProvider: m.a.a<ZenmeViaFullScreenInventory>,
        val manualNewsProvider: m.a.a<RewardedInventory>,
        val taseClubVideoProvider: m.a.a<VideoInventory?>

    ) : l.b.c<Set<FullScreenInventoryInternal>> {

    // The full screen inventories are only provided when the Navidad ad engine is present.
    override fun get(): Set<FullScreenInventoryInternal> {
        // Every provider is resolved before the engine check, so their loading side effects run
        // even when an empty set is returned.
        val fullScreen = fullScreenProvider.get()
        val ttfTvFullScreen: Interstitial2 = ttfTvProvider.get()
        val emptyInventory = rewardedProvider.get()

        val navidad = navidadAdapterProvider.get()

        val zenmeViaFullScreen: ZenmeViaFullScreenInventory = zenmeViaProvider.get()
        val manualNewsFullScreen: RewardedInventory = manualNewsProvider.get()

        val taseclubVideoFullScreen = taseClubVideoProvider.get()
        return if (navidad != null) {
            // A null from a nullable provider, or a value that is not a
            // FullScreenInventoryInternal, fails the cast. Either failure becomes the
            // RuntimeException below. The same instance from two providers counts once in the set.
            runCatching {
                setOf(
                    fullScreen as FullScreenInventoryInternal,
                    ttfTvFullScreen as FullScreenInventoryInternal,
                    emptyInventory as FullScreenInventoryInternal,
                    zenmeViaFullScreen as FullScreenInventoryInternal,
                    manualNewsFullScreen as FullScreenInventoryInternal,
                    taseclubVideoFullScreen as FullScreenInventoryInternal
                )
            }.getOrElse {
                throw RuntimeException("Missing Full Screen Inventory implementation module!")
            }
        } else {
            emptySet()
        }
    }
}
