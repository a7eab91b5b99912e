/*
 * Holds a single URL string that may be null.
 */
package app.config.model

data class VideoGallery(val url: String?)
