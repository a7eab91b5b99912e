/*
 * Property reference whose get reads ImageLoaderHolder.imageLoader at each call and ignores the
 * receiver. It therefore always yields the holder's current loader.
 */
package app.felis.imageloader

import kotlin.jvm.internal.PropertyReference0Impl

// Bound reference to ImageLoaderHolder.imageLoader
class ImageLoaderPropertyRef : PropertyReference0Impl {
    constructor(receiver: Any?) : super(receiver, ImageLoaderHolder::class.java, "imageLoader", "getImageLoader()Lcoil/ImageLoader;", 0)

    public override fun get(): Any? {
        return ImageLoaderHolder.imageLoader
    }
}
