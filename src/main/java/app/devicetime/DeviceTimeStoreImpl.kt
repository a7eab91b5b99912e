/*
 * Persists the device time sync values in SharedPreferences, one key per property under a
 * "DeviceTime." prefix. Each getter and setter resolves the lazily injected preferences on every
 * access, so they are not created when this store is built. Keys never written read back as 0 or
 * false.
 */
package app.devicetime

import android.content.SharedPreferences

class DeviceTimeStoreImpl(private val prefs: dagger.Lazy<SharedPreferences>) :
    DeviceTimeStore {

    override var localDeltaTimeSync: Long
        get() = prefs.get().getLong("DeviceTime.localDeltaTimeSync", 0L)
        set(value) {
            val editor = prefs.get().edit()
            editor.putLong("DeviceTime.localDeltaTimeSync", value)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so an immediate read sees the new value.
            editor.apply()
        }

    override var localDeltaTime: Long
        get() = prefs.get().getLong("DeviceTime.localDeltaTime", 0L)
        set(value) {
            val editor = prefs.get().edit()
            editor.putLong("DeviceTime.localDeltaTime", value)
            editor.apply()
        }

    override var isClockSynced: Boolean
        get() = prefs.get().getBoolean("DeviceTime.clockSynced", false)
        set(value) {
            val editor = prefs.get().edit()
            editor.putBoolean("DeviceTime.clockSynced", value)
            editor.apply()
        }

    override var serverDeltaTime: Long
        get() = prefs.get().getLong("DeviceTime.serverDeltaTime", 0L)
        set(value) {
            val editor = prefs.get().edit()
            editor.putLong("DeviceTime.serverDeltaTime", value)
            editor.apply()
        }
}
