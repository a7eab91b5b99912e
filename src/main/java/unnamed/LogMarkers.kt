/*
 * Holds one shared SLF4J marker, named VideoGalleryCore, for tagging log statements.
 */
package unnamed

import org.slf4j.Marker
import org.slf4j.MarkerFactory

object LogMarkers {
    val galleryMarker: Marker = MarkerFactory.getMarker("VideoGalleryCore")

}
