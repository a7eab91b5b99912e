/*
 * A callback told when video gallery tracking is turned on or off.
 */
package videogallery.tracker.listener

interface VideoGalleryListener {
    fun onTrackingChanged(tracking: Boolean)
}
