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
    @Json(name = "")
    val firstStartSilenceDuration: Int?,
    @Json(name = "")
    val firstStartSilenceSessionCount: Int?,
    @Json(name = "")
    val prepareSessionSilenceDuration: Int?,
    @Json(name = "")
    val prepareLastShowSilenceDuration: Int?,
    @Json(name = "sSSD")
    val showSessionSilenceDuration: Int?,
    @Json(name = "")
    val showLastShowSilenceDuration: Int?,
    @Json(name = "dC")
    val dailyCap: Int?,
    @Json(name = "fSC")
    val firstStartCap: Int?,
    @Json(name = "aUC")
    val appUpdateCap: Int?,
    @Json(name = "")
    val lastShowSilenceSessionCount: Int?,
    @Json(name = "")
    val validTransitionList: List<Transition>? = null
)
