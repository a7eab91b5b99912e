package com.app.ad.core.creative

/**
 * Ad format an ad item (ad.core.model.AdItem) serves; the registry files items by it.
 */
enum class AdType(val id: String) {
    Interstitial("interstitial"),
    RewardedVideo("rewarded-video"),
    Banner("banner"),
    Native("native"),
    AppOpen("app-open"),
    MRec("mrec"),
}
