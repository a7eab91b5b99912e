/*
 * Supplies the marker the deeplink repository and handler pass when logging.
 */
package felis.links.firebase

import org.slf4j.Marker
import org.slf4j.MarkerFactory

internal object DeeplinkLog {
    val logMarker: Marker = MarkerFactory.getMarker("FirebaseDeeplinks")
}
