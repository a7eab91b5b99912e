/*
 * Holds delay values, a session count and a list of Transition entries; Moshi generates its JSON
 * adapter, and no field is nullable.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Interstitial(
    val loadFailDelay: Long,
    val firstRunDelay: Long,
    val sessionStartLoadDelay: Long,
    val nextLoadDelay: Long,
    val sessionStartShowDelay: Long,
    val nextShowDelay: Long,
    val initialWaitSessions: Int,
    val validTransitionList: List<Transition>
)
