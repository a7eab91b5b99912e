/*
 * A Dagger factory that gathers six full-screen inventories from their providers into one set of
 * FullScreenInventoryInternal. Whether the mediation adapter provider yields an adapter decides
 * the result: with one, every inventory must cast to the internal type or construction fails;
 * without one, the set is empty.
 */
package app.di.providers

import f.e.d.m.inventory.InventoryListener as FullScreenInventoryInternal
import app.zenmevia.ZenmeViaFullScreenInventory
import app.di.inventory.interstitial.Interstitial2
import app.di.inventory.manualnews.RewardedInventory
import app.interstitial.InterstitialInventory
import app.di.inventory.splash.RewardedInventory as VideoInventory
import ad.core.AdMediationAdapter

    class InventorySetProvider(
        val fullScreenProvider: javax.inject.Provider<Interstitial2?>,
        val ttfTvProvider: javax.inject.Provider<Interstitial2>,
        val rewardedProvider: javax.inject.Provider<InterstitialInventory?>,
        val navidadAdapterProvider: javax.inject.Provider<AdMediationAdapter?>,
        val zenmeViaProvider: javax.inject.Provider<ZenmeViaFullScreenInventory>,
        val manualNewsProvider: javax.inject.Provider<RewardedInventory>,
        val taseClubVideoProvider: javax.inject.Provider<VideoInventory?>

    ) : dagger.internal.Factory<Set<FullScreenInventoryInternal>> {

    // The full screen inventories are only provided when the Navidad ad engine is present.
    override fun get(): Set<FullScreenInventoryInternal> {
        // All seven providers are queried before the adapter check, so every inventory is built
        // even when the result ends up empty.
        val fullScreen = fullScreenProvider.get()
        val ttfTvFullScreen: Interstitial2 = ttfTvProvider.get()
        val emptyInventory = rewardedProvider.get()

        val navidad = navidadAdapterProvider.get()

        val zenmeViaFullScreen: ZenmeViaFullScreenInventory = zenmeViaProvider.get()
        val manualNewsFullScreen: RewardedInventory = manualNewsProvider.get()

        val taseclubVideoFullScreen = taseClubVideoProvider.get()
        return if (navidad != null) {
            // A null from a nullable provider, or an object that is not a
            // FullScreenInventoryInternal, makes its cast throw, and runCatching turns either case
            // into the single RuntimeException below.
            runCatching {
                // setOf drops duplicates, so if two providers return the same instance the set
                // holds fewer than six entries.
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
