/*
 * Keeps the video gallery tracker state in SharedPreferences, storing each model as a JSON string
 * under a fixed key. storeData serializes whichever models it is given and writes them in one
 * editor transaction. loadData reads a value back by StorageKey, decoding JSON through loadObject
 * or reading the sequence as a long. No method here writes the sequence key; the preferences
 * property gives direct access to the keys.
 */
package app.videogallery.tracker

import android.content.SharedPreferences
import app.cache.log.JsonParser
import com.ixtenix.felis.videogallery.core.tracker.model.Ads
import com.ixtenix.felis.videogallery.core.tracker.model.Screen
import com.ixtenix.felis.videogallery.core.tracker.model.Session
import com.ixtenix.felis.videogallery.core.tracker.model.Video

class VideoGalleryStorage(
    private val sharedPreferences: SharedPreferences,
    private val jsonParser: JsonParser,
) {

    /** The store's preferences, for callers that edit keys directly. */
    val preferences: SharedPreferences
        get() = sharedPreferences

    /**
     * A null argument leaves its stored key untouched rather than clearing it, so storeData(video
     * = v) replaces only the video entry. All serialization runs before the editor opens, so if
     * toJson throws, no key has changed yet.
     */
    fun storeData(
        session: Session? = null,
        video: Video? = null,
        ads: Ads? = null,
        screen: Screen? = null,
    ) {
        val serializedSession = session?.let {
            jsonParser.toJson(Session::class.java, it)
        }
        val serializedVideo = video?.let {
            jsonParser.toJson(Video::class.java, it)
        }
        val serializedAd = ads?.let {
            jsonParser.toJson(Ads::class.java, it)
        }
        val serializedScreen = screen?.let {
            jsonParser.toJson(Screen::class.java, it)
        }

        // The block is Kotlin's apply scope function and returns the editor. The trailing apply()
        // is Editor.apply, which updates memory at once and writes to disk in the background.
        sharedPreferences.edit().apply {
            serializedSession?.let {
                putString(StorageKey.Session.key, it)
            }
            serializedVideo?.let {
                putString(StorageKey.Video.key, it)
            }
            serializedAd?.let {
                putString(StorageKey.Ad.key, it)
            }
            serializedScreen?.let {
                putString(StorageKey.Screen.key, it)
            }
        }.apply()
    }

    /**
     * Returns null when the key is absent; otherwise it returns whatever jsonParser.fromJson
     * produces for the stored string.
     */
    fun <T> loadObject(
        key: String,
        clazz: Class<T>
    ): T? {
        return sharedPreferences
            .getString(key, null)
            ?.let { serialized ->
                jsonParser.fromJson(clazz, serialized)
            }
    }

    /**
     * The cast to T is unchecked, so the caller must ask for the matching type. For example,
     * loadData<Video>(StorageKey.Session) fails only where the result is used as a Video.
     */
    fun <T> loadData(type: StorageKey): T? =
        when (type) {
            // The sequence defaults to 0 instead of null, so it reads 0 until something writes
            // that key.
            StorageKey.Sequence -> sharedPreferences.getLong(StorageKey.Sequence.key, 0)
            StorageKey.Session -> loadObject(StorageKey.Session.key, Session::class.java)
            StorageKey.Video -> loadObject(StorageKey.Video.key, Video::class.java)
            StorageKey.Ad -> loadObject(StorageKey.Ad.key, Ads::class.java)
            StorageKey.Screen -> loadObject(StorageKey.Screen.key, Screen::class.java)
        } as T?

    enum class StorageKey(val key: String) {
        // These strings are the persisted key names, so renaming one leaves data already stored
        // under the old name unreadable.
        Sequence("video-gallery-sequence"),
        Session("video-gallery-session"),
        Video("video-gallery-video"),
        Ad("video-gallery-ad"),
        Screen("video-gallery-screen")
    }
}
