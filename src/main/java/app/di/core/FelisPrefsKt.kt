@file:JvmName("FelisPrefsKt")

package app.di.core

import android.content.Context
import android.content.SharedPreferences
import app.device.info.AppInfo
import app.util.PreferencesListener
import java.io.File

/**
 * Opens the [SharedPreferences] used by Felis.
 *
 * @param context The [Context] used to access [SharedPreferences].
 * @param environmentInfo An instance holding information on the current app.
 * @param migrations The [PreferencesListener]s triggered when an app update is detected before the
 * [SharedPreferences] are returned.
 * @return The Felis [SharedPreferences].
 */
internal fun openPreferences(
    context: Context,
    environmentInfo: AppInfo,
    migrations: Set<PreferencesListener>
): SharedPreferences {
    val name = "FelisCore"
    val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    val thisVersion = environmentInfo.versionCode
    // -1 means no version was stored yet, so on a first run migrations receive -1 as the previous
    // version.
    val prevVersion = preferences.getLong("versionCode", -1)

    // Any change triggers migrations, including a downgrade, not only an upgrade.
    if (thisVersion != prevVersion) {
        // Set iteration order decides migration order. All migrations finish before the new
        // version code is stored.
        migrations.forEach {
            it.onPreferencesChanged(context, preferences, prevVersion, thisVersion)
        }

        // apply() updates memory at once and writes to disk later, so later calls in this process
        // skip the migrations.
        preferences
            .edit()
            .putLong("versionCode", thisVersion)
            .apply()
    }

    return preferences
}

/**
 * Gets the directory for Felis storage, creating it if needed.
 *
 * @param environmentInfo An instance holding information on the current app.
 * @return The Felis storage directory.
 */
internal fun getStorageDir(environmentInfo: AppInfo): File {
    val directory = File(environmentInfo.internalStoragePath, "storageCache")

    // mkdir() creates no parent directories, and it returns false if the directory exists or
    // cannot be made; that result is ignored.
    directory.mkdir()

    return directory
}
