/*
 * Supplies the private SharedPreferences file named FelisVideoGalleryCore as a Dagger factory. It
 * gets the Context from its provider on every get call. The Preconditions check throws if the
 * platform returns null.
 */
package app.videogallery.deps

import android.content.Context
import android.content.SharedPreferences
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class VideoGalleryPrefsProvider(private val contextProvider: Provider<Context>) : Factory<SharedPreferences> {

    override fun get(): SharedPreferences {
        val context = contextProvider.get()
        val holder = GlobalHolder
        val sharedPreferences = context.getSharedPreferences("FelisVideoGalleryCore", Context.MODE_PRIVATE)
        Preconditions.checkNotNullFromProvides(sharedPreferences)
        return sharedPreferences
    }
}
