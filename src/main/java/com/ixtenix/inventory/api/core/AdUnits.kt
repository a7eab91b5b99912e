/*
 * Lists the fixed ad units, pairing each hyphenated id with an AdUnitType and an underscored
 * system name.
 */
package com.ixtenix.inventory.api.core

import androidx.annotation.Keep
import inventory.core.ad.unit.type.AdUnitType

/**
 * Keep stops code shrinking from removing or renaming these constants.
 */
@Keep
enum class AdUnits(val id: String, val type: AdUnitType, val systemName: String) {
    DEFAULT_BANNER("default-banner", AdUnitType.BANNER, "default_banner"),
    DEFAULT_INTERSTITIAL("default-interstitial", AdUnitType.INTERSTITIAL, "default_interstitial"),
    DEFAULT_REWARDED("default-video", AdUnitType.REWARDED, "default_video"),
    DEFAULT_NATIVE("default-ixbenia", AdUnitType.NATIVE, "default_ixbenia"),
    /**
     * Here and on the next line, the system name is not just the id with hyphens turned into
     * underscores, since "default-splash" becomes "default_splashscreen".
     */
    DEFAULT_SPLASH("default-splash", AdUnitType.SPLASH, "default_splashscreen"),
    HOT_SPLASH("hot-splash", AdUnitType.HOT_SPLASH, "hot_splashscreen"),
    DEFAULT_AUTO_NEWS("default-zenmevia", AdUnitType.AUTO_NEWS, "default_zenmevia"),
    DEFAULT_MANUAL_NEWS("default-manualnews", AdUnitType.MANUAL_NEWS, "default_manualnews"),
    DEFAULT_DREAM_BUBBLE("default-dreambubble", AdUnitType.DREAM_BUBBLE, "default_dreambubble"),
    /**
     * Four entries share AdUnitType.BANNER, so a type alone does not pick out one unit.
     */
    ADJUSTABLE_BANNER("adjustable-banner", AdUnitType.BANNER, "adjustable_banner"),
    TTFTV_BANNER("ttftv-banner", AdUnitType.BANNER, "ttftv_banner"),
    TTFTV_INLINE_BANNER("ttftv-inline-banner", AdUnitType.BANNER, "ttftv_inline_banner"),
    TTFTV_INTERSTITIAL("ttftv-interstitial", AdUnitType.INTERSTITIAL, "ttftv_interstitial"),
    TTFTV_MREC("ttftv-mrec", AdUnitType.MREC, "ttftv_mrec");

    /**
     * This has no members, but it lets extension functions be declared on AdUnits.Companion.
     */
    companion object
}
