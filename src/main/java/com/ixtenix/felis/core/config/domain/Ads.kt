/*
 * Moshi model for ad settings in which only adQualityTrackingId may be null or absent.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class Ads(
    val adQualityTrackingId: String?,
    val interstitial: Interstitial,
    val rewarded: Rewarded,
    val splash: Splash,
)
