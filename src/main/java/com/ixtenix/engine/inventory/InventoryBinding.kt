package com.ixtenix.engine.inventory

/**
 * Ads inventory as the engine asks for it, with the promo news and dream bubble it reaches through it.
 */
interface InventoryBinding {
    fun isAdsEnabled(): Boolean
    fun isBannerAdVisible(): Boolean
    fun setBannerAdVisible(visible: Boolean)
    fun setBannerAdPosition(position: Int)
    fun loadInterstitialAd()
    fun showInterstitialAd()
    fun loadRewardedAd()
    fun showRewardedAd()
    fun startFetchingNativeAd(adId: String?, placement: String?)
    fun onNativeAdShow(adId: String?, placement: String?)
    fun onNativeAdClick(adId: String?, placement: String?)
    fun onNativeAdHide(adId: String?, placement: String?, reason: String?)
    fun onNativeAdLoadFail(adId: String?, placement: String?, reason: String?)
    fun getDreamBubble(): DreamBubbleBinding
    fun getPromoNews(): PromoNewsBinding

    interface PromoNewsBinding {
        fun initNews()
        fun openZenmeVia()
        fun openManualNews()
        fun openManualNewsOnPlacement(placement: String)
        fun setManualNewsReadyForPlacements(placementData: String)
        fun setSoundEnabled(enabled: Boolean)
        fun onGridOpened()
        fun onBackPressed()

        /**
         * The news manager keeps nothing in the store banner host, so by default there is nothing
         * to clean up.
         */
        fun cleanUpStoreBannerHostContainer() {
        }
    }

    interface DreamBubbleBinding {
        fun loadDreamBubble()
        fun openDreamBubble()
        fun closeDreamBubble()
    }
}
