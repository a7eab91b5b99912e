package com.ixtenix.felis.core.analytics

/**
 * An event in the old raw JSON form the engine still sends; timestamp is null when not given.
 */
class LegacyAnalyticsEventJson(
    val groupId: String,
    val name: String,
    val timestamp: Long? = null,
    val logActive: Boolean = false,
    val nonCritical: Boolean = false,
    val paramsSerialized: String? = null,
)
