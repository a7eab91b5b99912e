/*
 * Interface exposing an activity's ad inventories: promo, interstitial, rewarded, app-open,
 * banner, native, dream bubble and offerwall. It also offers a readiness flag and a sound switch.
 */
package f.e.d.m.inventory

import ad.core.callback.AdItemCallback
import app.zenmevia.ZenmeViaFullScreenInventory
import app.di.inventory.interstitial.Interstitial2
import app.di.inventory.manualnews.RewardedInventory
import app.interstitial.InterstitialInventory
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.felis.inventory.dreambubble.DreamBubble
import com.ixtenix.felis.inventory.nat.NativeInventory

/**
 * Represents a group of ad inventories.
 */
interface AdInventories {

    val isReady: Boolean

    /**
     * promo, interstitial and videoAd may be null; every other inventory is non-null.
     */
    val promo: InterstitialInventory?

    val interstitial: Interstitial2?
    val rewardedVideo: RewardedInventory
    val appOpen: ZenmeViaFullScreenInventory
    val banner: Banner
    /**
     * Uses the splash package's RewardedInventory, a different type from rewardedVideo's.
     */
    val videoAd: app.di.inventory.splash.RewardedInventory?
    val nativeAd: NativeInventory
    val dreamBubble: DreamBubble
    val offerwall: AdItemCallback

    fun setSoundEnabled(value: Boolean)

    /**
     * Marker interface for inventory holders
     */
    interface AdInventoriesMarker
}
