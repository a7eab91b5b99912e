/*
 * Holds one shared, mutable Coil ImageLoader for the process; it stays null until something
 * assigns it.
 */
package app.felis.imageloader

import coil.ImageLoader

object ImageLoaderHolder {
  public var imageLoader: ImageLoader? = null
}
