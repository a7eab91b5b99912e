package com.ixtenix.felis.core.config.dto

import com.ixtenix.felis.core.config.domain.Transition
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds popup settings read from the config.
 */
@JsonClass(generateAdapter = true)
public data class PopupSettings(
    @Json(name = "id")
    val id: String,
    @Json
    val firstStartSilenceDuration: Int?,
    @Json
    val firstStartSilenceSessionCount: Int?,
    @Json
    val prepareSessionSilenceDuration: Int?,
    @Json
    val prepareLastShowSilenceDuration: Int?,
    @Json(name = "sSSD")
    val showSessionSilenceDuration: Int?,
    @Json
    val showLastShowSilenceDuration: Int?,
    @Json(name = "dC")
    val dailyCap: Int?,
    @Json(name = "fSC")
    val firstStartCap: Int?,
    @Json(name = "aUC")
    val appUpdateCap: Int?,
    @Json
    val lastShowSilenceSessionCount: Int?,
    @Json
    val validTransitionList: List<Transition>? = null
)
