/*
 * When the destination becomes hidden, clears the memory and disk caches of the loader the
 * supplied function returns; a null loader or cache is skipped.
 */
package app.felis.imageloader

import coil.ImageLoader
import com.ixtenix.felis.navigation.Navigation

class ImageCacheNavigationListener(
  private val getImageLoader: () -> ImageLoader?
) : Navigation.DestinationListener {
  override fun onVisibilityChanged(visible: Boolean) {
    if (!visible) {
      getImageLoader.invoke()?.let {
        it.memoryCache?.clear()
        it.diskCache?.clear()
      }
    }
  }
}
