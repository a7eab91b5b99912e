/*
 * Checks whether a group id is among the consent config's active groups; missing consent or groups
 * count as false.
 */
package analytics.store.o7

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsTracker

internal suspend fun O7AnalyticsTracker.isGroupActive(groupId: String): Boolean {
    val analyticsConfig = config.getConsent()
    return analyticsConfig?.activeGroups?.contains(groupId) == true
}
