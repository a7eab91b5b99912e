/*
 * Keeps remote-config metadata in a private SharedPreferences file, reading and writing one key
 * per value on each access instead of caching values in fields. Pending refresh reasons are stored
 * as a JSON array of AppEvent keys and converted by the JsonParser on every read and write. The
 * three methods that touch them lock on this instance, so a read-modify-write is not interleaved
 * with another one on the same object. clear wipes every key at once, including the uid.
 */
package app.remoteconfig

import android.content.Context
import androidx.core.content.edit
import app.cache.log.JsonParser
import app.config.model.AppEvent
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType

class SharedPrefsMetadata(
    context: Context,
    private val jsonParser: JsonParser,
) : RemoteConfigMetadata {

    /**
     * The file is opened on first use, so constructing this object does not touch preferences.
     */
    private val preferences by lazy {
        context.getSharedPreferences("FelisRemoteConfigMetaData", Context.MODE_PRIVATE)
    }

    /**
     * An absent key reads as 0, or false for the crash flag.
     */
    override var versionCode: Long
        get() = preferences.getLong(KEY_VERSION_CODE, 0)
        set(value) = preferences.edit { putLong(KEY_VERSION_CODE, value) }

    override var lastUpdate: Long
        get() = preferences.getLong(KEY_LAST_UPDATE, 0)
        set(value) = preferences.edit { putLong(KEY_LAST_UPDATE, value) }

    override var isAppCrashed: Boolean
        get() = preferences.getBoolean(KEY_APP_CRASHED, false)
        set(value) = preferences.edit { putBoolean(KEY_APP_CRASHED, value) }

    /**
     * The load, the caller's edit and the save all run under one lock, which the nested get and
     * set calls re-enter. The lambda gets a mutable copy, and whatever it holds on return is
     * written back.
     */
    override fun updatePendingRefreshReasons(update: (events: MutableList<AppEvent>) -> Unit) {
        synchronized(this) {
            val events = getPendingRefreshReasons().toMutableList()
            update(events)
            setPendingRefreshReasons(events)
        }
    }

    override fun getPendingRefreshReasons(): List<AppEvent> {
        synchronized(this) {
            // A missing key, or JSON that parses to null, yields an empty list.
            val json = preferences.getString(KEY_PENDING_REFRESH_REASONS, null) ?: return emptyList()
            val type: ParameterizedType = Types.newParameterizedType(List::class.java, String::class.java)
            return (jsonParser.fromJson(type, json) as List<String>?)
                ?.map { AppEvent.parse(it) }
                .orEmpty()
        }
    }

    fun setPendingRefreshReasons(value: List<AppEvent>) {
        synchronized(this) {
            // Each event is stored by its key and restored later through AppEvent.parse.
            val stringList = value.map { it.key }
            val type: ParameterizedType = Types.newParameterizedType(List::class.java, String::class.java)
            val json = jsonParser.toJson(type, stringList)

            preferences.edit {
                putString(KEY_PENDING_REFRESH_REASONS, json)
            }
        }
    }

    override fun setEnvironment(uid: String?) {
        preferences.edit { putString(KEY_UID, uid) }
    }

    override fun clear() {
        preferences.edit {
            clear()
        }
    }

    companion object {
        private const val KEY_VERSION_CODE = "versionCode"
        private const val KEY_LAST_UPDATE = "lastUpdate"
        private const val KEY_APP_CRASHED = "appCrashed"
        private const val KEY_PENDING_REFRESH_REASONS = "pendingRefreshReasons"
        private const val KEY_UID = "uid"
    }
}
