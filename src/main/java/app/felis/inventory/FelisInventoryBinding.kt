/*
 * Carries the engine's ad requests to the ad inventories and reports loads, closes and banner
 * sizes back through EngineMessenger. Banner and interstitial calls run only when the user is
 * unpaid or the device is on the China general store. Rewarded ads are not gated this way.
 * bannerAdVisible and bannerJob hold the banner state that setBannerAdVisible changes and that the
 * paid-status listener resets. Interstitial and rewarded shows record a show event and a closed
 * event with AppStateMetadataTracker, and the closed event is also recorded when nothing could be
 * shown.
 */
package app.felis.inventory

import android.content.Context
import android.graphics.Rect
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import ads.interstitial.InterstitialAdapterFactory
import app.errorreporting.ErrorReporter
import f.e.d.m.inventory.AdInventories
import app.performance.AppStateMetadataTracker
import app.util.StoreChecks
import analytics.core.Analytics
import analytics.event.predefined.RewardedVideoViewEvent
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.inventory.InventoryResult
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.inventory.banner.Banner
import felis.billing.impl.BillingDelegate
import felis.provider.Logs
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import org.slf4j.Marker
import org.slf4j.MarkerFactory

class FelisInventoryBinding(
    private val activity: FragmentActivity,
    private val inventory: AdInventories,
    private val bannerHostContainer: RelativeLayout,
    private val engineMessenger: EngineMessenger,
    private val billingBinding: BillingBinding,
    private val analytics: Analytics,
    private val appStateMetadataTracker: AppStateMetadataTracker,
    interstitialCrosspromoFactory: InterstitialAdapterFactory,
    private val context: Context,
    private val promoNewsBinding: InventoryBinding.PromoNewsBinding,
    private val dreamBubbleBinding: dagger.Lazy<InventoryBinding.DreamBubbleBinding>
) : InventoryBinding {
    private val logTag = "FelisInventoryBinding"
    private val logMarker: Marker = MarkerFactory.getMarker("FelisInventoryBinding")

    /**
     * Set before the inventory's show call and cleared on hide, so it reflects the last request
     * rather than confirmed display.
     */
    private val bannerAdVisible = AtomicBoolean(false)

    /**
     * The coroutine collecting banner size changes. It is cancelled before being replaced and on
     * hide, so one collector at most feeds the engine.
     */
    private var bannerJob: Job? = null

    /**
     * Runs at construction, so the paid-status listener is registered for the whole life of this
     * object.
     */
    init {
        BillingDelegate.instance.addPaidStatusListener(
            object : Billing.PaidStatusListener {
                override fun onPaidStatusChanged(paid: Boolean) {
                    inventory.setSoundEnabled(paid)
                    // Sound follows the paid flag in every case. Only a change to paid outside the
                    // China general store hides the banner, and it then sends "_OnAdsEnabled" with
                    // "false", because !paid is false whenever this branch runs.
                    if (paid && !StoreChecks.isChinaGeneralStore(context)) {
                        setBannerAdVisible(false)
                        engineMessenger.sendEvent("_OnAdsEnabled", (!paid).toString())
                    }
                }
            }
        )

        inventory.offerwall.onItemLoaded(interstitialCrosspromoFactory)
    }

    /**
     * Example: a paid user on another store gets false even when the inventory is ready, while the
     * same user on the China general store gets true.
     */
    override fun isAdsEnabled(): Boolean =
        inventory.isReady && (!billingBinding.isPaidUser || StoreChecks.isChinaGeneralStore(context))

    override fun isBannerAdVisible(): Boolean =
        bannerAdVisible.get()

    override fun loadInterstitialAd() {
        ErrorReporter.leaveTaggedBreadcrumb(logTag, "loadInterstitialAd")
        // This is the same gate as isAdsEnabled without the readiness check. When it fails, or
        // when interstitial is null, nothing loads and "_OnInterstitialAdLoaded" is never sent.
        if (!billingBinding.isPaidUser || StoreChecks.isChinaGeneralStore(context)) {
            inventory.interstitial
                ?.load(onLoad = {
                    engineMessenger.sendMessage(methodName = "_OnInterstitialAdLoaded")
                })
        }
    }

    override fun loadRewardedAd() {
        ErrorReporter.leaveTaggedBreadcrumb(logTag, "loadRewardedAd")
        // Not gated by paid status, so paid users can still load rewarded ads.
        inventory.promo
            ?.load(onLoad = {
                engineMessenger.sendMessage(methodName = "_OnRewardedAdLoaded")
            })
    }

    override fun setBannerAdPosition(position: Int) {
        // The position is used as an index into Banner.Alignment.values(). For example, 0 picks
        // the first constant, and a value outside the range throws ArrayIndexOutOfBoundsException.
        inventory.banner.align(Banner.Alignment.values()[position])
    }

    override fun setBannerAdVisible(visible: Boolean) {
        Logs.getLogger()
        // A request to show from a paid user outside the China general store falls into the hide
        // branch.
        if (visible && (!billingBinding.isPaidUser || StoreChecks.isChinaGeneralStore(context))) {
            bannerAdVisible.set(true)
            inventory.banner.show(
                hostContainer = bannerHostContainer,
                rectFlowCallback = { rectFlow: Flow<Rect>? ->
                    // Forward every banner size change to the engine
                    bannerJob?.cancel()
                    bannerJob = activity.lifecycleScope.launch {
                        // distinctUntilChanged drops repeated equal rects, and a null flow sends
                        // nothing. Example: top 1800 and bottom 1950 send a height of "150".
                        rectFlow?.let { it.distinctUntilChanged() }?.collect {
                            engineMessenger.sendEvent("_SetBannerAdHeight", (it.bottom - it.top).toString())
                            engineMessenger.sendEvent("_SetBannerAdWidth", (it.right - it.left).toString())
                        }
                    }
                },
                clickCallback = {
                    engineMessenger.sendMessage(methodName = "_OnOfflineBannerAdClicked")
                })
        } else {
            // The collector is cancelled before hiding, so no further sizes reach the engine for a
            // hidden banner.
            bannerJob?.cancel()
            bannerAdVisible.set(false)
            inventory.banner.hide()
        }
    }

    override fun showInterstitialAd() {
        ErrorReporter.leaveTaggedBreadcrumb(logTag, "showInterstitialAd")
        // Launched on the activity's lifecycleScope, so this record is not made once that scope
        // has been cancelled.
        activity.lifecycleScope.launch {
            appStateMetadataTracker.track(AppStateMetadataTracker.Event.INTERSTITIAL_SHOW)
        }
        // The result is null when no interstitial inventory exists. Both callbacks record the
        // closed event and send "_OnInterstitialAdClosed", with "success" or "error" carrying the
        // provider id. The no-fill path also sends "_NativeDialogCancelled".
        val wasShowInterstitialCalled =
            inventory.interstitial?.show(
                successCallback = { providerId: String, _: Boolean ->
                    appStateMetadataTracker.track(AppStateMetadataTracker.Event.INTERSTITIAL_CLOSED)

                    engineMessenger.sendEvent(
                        "_OnInterstitialAdClosed",
                        InventoryResult("success", providerId).toJsonString()
                    )
                },
                noFillCallback = { providerId: String ->
                    appStateMetadataTracker.track(AppStateMetadataTracker.Event.INTERSTITIAL_CLOSED)

                    engineMessenger.sendMessage(methodName = "_NativeDialogCancelled")
                    engineMessenger.sendEvent(
                        "_OnInterstitialAdClosed",
                        InventoryResult("error", providerId).toJsonString()
                    )
                }
            )


        // No interstitial inventory or it could not be shown: treat it as closed
        if (wasShowInterstitialCalled != true) {
            // This pairs every recorded show with a closed event even when no callback will ever
            // fire.
            activity.lifecycleScope.launch {
                appStateMetadataTracker.track(AppStateMetadataTracker.Event.INTERSTITIAL_CLOSED)
            }
        }
    }

    override fun showRewardedAd() {
        ErrorReporter.leaveTaggedBreadcrumb(logTag, "showRewardedAd")
        activity.lifecycleScope.launch {
            appStateMetadataTracker.track(AppStateMetadataTracker.Event.REWARDED_SHOW)
        }
        // The rewarded flag from the provider is passed through unchanged. The view is logged to
        // analytics on every success callback, including one where rewarded is false. No fill
        // reports "error" with rewarded forced to false.
        val wasShowRewardedCalled = inventory.promo?.show(
            successCallback = { providerId: String, rewarded: Boolean ->
                appStateMetadataTracker.track(AppStateMetadataTracker.Event.REWARDED_CLOSED)

                engineMessenger.sendEvent(
                    "_OnRewardedAdClosed",
                    InventoryResult(
                        "success",
                        providerId,
                        rewarded
                    ).toJsonString()
                )

                analytics.logEvent(RewardedVideoViewEvent())
            },
            noFillCallback = { providerId: String ->
                appStateMetadataTracker.track(AppStateMetadataTracker.Event.REWARDED_CLOSED)

                engineMessenger.sendMessage(methodName = "_NativeDialogCancelled")
                engineMessenger.sendEvent(
                    "_OnRewardedAdClosed",
                    InventoryResult(
                        "error",
                        providerId,
                        false
                    ).toJsonString()
                )
            }
        )

        // No rewarded inventory or it could not be shown: treat it as closed
        if (wasShowRewardedCalled != true) {
            // This mirrors the interstitial path and keeps the tracker's show and closed events
            // paired.
            activity.lifecycleScope.launch {
                appStateMetadataTracker.track(AppStateMetadataTracker.Event.REWARDED_CLOSED)
            }
        }
    }

    /**
     * The native ad hooks accept calls and do nothing.
     */
    override fun startFetchingNativeAd(adId: String?, placement: String?) {
    }

    override fun onNativeAdShow(adId: String?, placement: String?) {
    }

    override fun onNativeAdClick(adId: String?, placement: String?) {
    }

    override fun onNativeAdHide(adId: String?, placement: String?, reason: String?) {
    }

    override fun onNativeAdLoadFail(adId: String?, placement: String?, reason: String?) {
    }

    /**
     * Through dagger.Lazy, the dream bubble binding is created on the first call and the same
     * instance is returned afterwards.
     */
    override fun getDreamBubble(): InventoryBinding.DreamBubbleBinding = dreamBubbleBinding.get()

    override fun getPromoNews(): InventoryBinding.PromoNewsBinding = promoNewsBinding

}
