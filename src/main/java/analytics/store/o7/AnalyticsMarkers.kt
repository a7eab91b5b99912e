/*
 * A single SLF4J marker named "O7Analytics" that can be shared for tagging analytics log lines.
 */
package analytics.store.o7

import org.slf4j.Marker
import org.slf4j.MarkerFactory

object AnalyticsMarkers {
    val analyticsMarker: Marker = MarkerFactory.getMarker("O7Analytics")
}
