/*
 * Holds a single slf4j marker named for navigation, referenced by the navigation actions.
 */
package app.resources

import org.slf4j.Marker
import org.slf4j.MarkerFactory

internal object NavigationMarkers {
    val navigationMarker: Marker = MarkerFactory.getMarker("Navigation")
}
