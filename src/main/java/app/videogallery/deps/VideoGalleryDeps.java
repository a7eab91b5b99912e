/*
 * An empty type with no members, taken by the video-gallery module's constructor.
 */
package app.videogallery.deps;

public class VideoGalleryDeps {
}
