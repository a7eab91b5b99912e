/*
 * Holds analytics settings: a batching flag, active groups and an optional reporting id.
 */
package app.config.model

data class AnalyticsConfig(
    val isEventsBatchingEnabled: Boolean,
    val activeGroups: List<String>,
    val reportingId: String?
) {
    /**
     * Labels the output Analytics, not AnalyticsConfig.
     */
    override fun toString(): String =
        "Analytics(isEventsBatchingEnabled=$isEventsBatchingEnabled, activeGroups=$activeGroups, reportingId=$reportingId)"
}
