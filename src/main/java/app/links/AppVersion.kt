/*
 * Reads the installed package's version code and can store it in the "prefs" preferences under
 * "versioncode".
 */
package app.links

import android.content.Context
import android.os.Build
import app.util.getPackageInfoCompat

object AppVersion {

    @JvmStatic
    fun saveVersionCode(
        context: Context
    ) {
        val versionCode = getVersionCode(
            context = context
        )

        // apply commits the edit in the background, so the write may not have reached disk when
        // this returns.
        context
            .getSharedPreferences("prefs", 0)
            .edit()
            .putInt("versioncode", versionCode)
            .apply()
    }

    fun getVersionCode(context: Context): Int {
        return try {
            val packageInfo = context
                .packageManager
                .getPackageInfoCompat(context.packageName)

            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                    // longVersionCode is cut to its low 32 bits by toInt, which drops any major
                    // version kept in the high bits.
                    packageInfo.longVersionCode.toInt()
                }

                else -> {
                    @Suppress("DEPRECATION")
                    packageInfo.versionCode
                }
            }
        } catch (e: Exception) {
            // Any exception during the lookup makes the result 1 instead of propagating.
            1
        }
    }

}
