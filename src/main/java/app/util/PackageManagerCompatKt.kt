/*
 * Wrappers over PackageManager lookups that use the flags-object overloads from API 33 and the
 * deprecated int-flag overloads below it, so callers pass plain int flags either way. The object
 * repeats two of them for callers that pass the PackageManager as an argument.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build

/**
 * NewApi is suppressed because the SDK_INT check guards the API 33 call; the int flags are widened
 * to Long for PackageInfoFlags.of. A missing package surfaces as
 * PackageManager.NameNotFoundException from the platform call.
 */
@SuppressLint("NewApi")
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int = 0): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        getPackageInfo(packageName, flags)
    }

@SuppressLint("NewApi")
fun PackageManager.queryIntentActivitiesCompat(intent: Intent, flags: Int = 0): List<ResolveInfo> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(flags.toLong()))
    } else {
        queryIntentActivities(intent, flags)
    }

@SuppressLint("NewApi")
fun PackageManager.getApplicationInfoCompat(packageName: String, flags: Int = 0): ApplicationInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags.toLong()))
    } else {
        getApplicationInfo(packageName, flags)
    }

/**
 * The helpers above for callers that pass the PackageManager as the first argument.
 */
object PackageManagerCompat {
    /**
     * Forwards to the extension with the same defaults; there is no ApplicationInfo counterpart
     * here.
     */
    fun getPackageInfoCompat(packageManager: PackageManager, packageName: String, flags: Int = 0): PackageInfo =
        packageManager.getPackageInfoCompat(packageName, flags)

    fun queryIntentActivitiesCompat(packageManager: PackageManager, intent: Intent, flags: Int = 0): List<ResolveInfo> =
        packageManager.queryIntentActivitiesCompat(intent, flags)
}
