package inventory.core.ad.unit.type

/**
 * Kind of an ad unit (see com.ixtenix.inventory.api.core.AdUnits); id names it in logs.
 */
enum class AdUnitType(val id: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    NATIVE("native"),
    SPLASH("splash"),
    HOT_SPLASH("hot-splash"),
    AUTO_NEWS("auto-news"),
    MANUAL_NEWS("manual-news"),
    DREAM_BUBBLE("dream-bubble"),
    MREC("mrec"),
}
