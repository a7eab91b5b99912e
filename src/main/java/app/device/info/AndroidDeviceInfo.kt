/*
 * Answers DeviceInfo queries from Build constants and from system services reached through a
 * Context that the injected lazy provider supplies only when a member needs it. Screen data comes
 * from the resources' display metrics and configuration, and the ratio from the activity's
 * display. The WebView package is found through the public API on newer releases and through
 * reflection otherwise. Total memory is computed on its first read and then cached.
 */
package app.device.info

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.webkit.WebView
import app.util.DisplayUtil
import java.lang.reflect.InvocationTargetException
import java.util.Date
import java.util.TimeZone

class AndroidDeviceInfo(
    private val contextProvider: dagger.Lazy<Context>
) : DeviceInfo {

    override val manufacturer: String
        get() = Build.MANUFACTURER

    override val model: String
        get() = Build.MODEL

    override val osDescription: String
        get() = StringBuilder("Android OS ")
            .append(Build.VERSION.RELEASE)
            .append(" / API-")
            .append(Build.VERSION.SDK_INT)
            .append(" (")
            .append(Build.ID)
            .append('/')
            .append(Build.VERSION.INCREMENTAL)
            .append(')')
            .toString()

    override val releaseVersion: String
        get() = Build.VERSION.RELEASE


    override val timeZoneOffset: Int
        get() {
            val timeZone = TimeZone.getDefault()
            // Offset in milliseconds from UTC at the current instant, so it includes daylight
            // saving when that is in effect now.
            return timeZone.getOffset(Date().time)
        }

    override val totalMemoryMb: Int
        get() = memoryMb.value

    override val primaryAbi: String
        get() = Build.SUPPORTED_ABIS[0]

    override val screenSize: ScreenProperties
        get() {
            val context = contextProvider.get()
            var width: Int
            var height: Int

            val metrics = context.resources.displayMetrics
            // Masking keeps only the size-class bits (small, normal, large, xlarge) of
            // screenLayout.
            val sizeGroup = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            val configuration = context.resources.configuration
            // Metrics follow the current rotation, so any non-portrait orientation swaps them:
            // landscape metrics of 2400x1080 give width 1080 and height 2400.
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = metrics.widthPixels
                height = metrics.heightPixels
            } else {
                width = metrics.heightPixels
                height = metrics.widthPixels
            }

            return ScreenProperties(width, height, sizeGroup, metrics.densityDpi)
        }

    override val sdkInt: Int
        get() = Build.VERSION.SDK_INT

    override val webViewPackage: WebViewInfo?
        get() {
            val context = contextProvider.get()
            // The loaded WebView package (API 26+) wins. Otherwise the name is found by reflection, and an
            // unknown name or an uninstalled package yields null.
            val webViewPackageInfo = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WebView.getCurrentWebViewPackage() else null) ?: try {
                val currentWebViewPackageName = currentWebViewPackageName()

                // A null name returns null straight out of the getter, so the package lookup is
                // skipped.
                currentWebViewPackageName
                    ?: return null

                val packageManager = context.packageManager
                packageManager.getPackageInfo(currentWebViewPackageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                return null
            }

            return WebViewInfo(
                webViewPackageInfo.packageName,
                webViewPackageInfo.versionName.orEmpty()
            )
        }

    // Reads the WebView package name through hidden framework APIs
    private fun currentWebViewPackageName(): String? {
        return try {
            // Marshmallow and earlier expose the name on WebViewFactory, later releases on
            // WebViewUpdateService; either static method is invoked with a null receiver, and each
            // of the four caught reflection failures gives null.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                Class.forName("android.webkit.WebViewFactory")
                    .getMethod("getWebViewPackageName").invoke(null) as String?
            } else {
                Class.forName("android.webkit.WebViewUpdateService")
                    .getMethod("getCurrentWebViewPackageName").invoke(null) as String?
            }
        } catch (e: ClassNotFoundException) {
            null
        } catch (e: IllegalAccessException) {
            null
        } catch (e: InvocationTargetException) {
            null
        } catch (e: NoSuchMethodException) {
            null
        }
    }

    override fun hasFeature(feature: SensorType): Boolean {
        return when (feature) {
            SensorType.Gyroscope -> {
                val context = contextProvider.get()
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)
            }
        }
    }

    override fun getRefreshRateRatio(activity: Activity): Float {
        // Display modes are not available below API 23 - return default 1.0f
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return 1.0f

        val display = DisplayUtil.getDisplay(activity)
        val mode = display.mode
        // Compares the longer side of the mode's physical resolution with the longer side of the
        // display's real size: physical 1440x3200 against real 1080x2400 gives 3200 / 2400 ≈ 1.33,
        // and equal sides return 1.0.
        val longestLength = mode.physicalWidth.coerceAtLeast(mode.physicalHeight)

        val size = Point()
        display.getRealSize(size)
        val resWidth = size.x
        val resHeight = size.y
        val currentLength = resWidth.coerceAtLeast(resHeight)

        return if (longestLength > currentLength) {
            longestLength.toFloat() / currentLength.toFloat()
        } else {
            1.0f // Already at the physical resolution - return default 1.0f
        }
    }

    /**
     * Computed once, on the first totalMemoryMb read; totalMem is in bytes and integer division
     * truncates, so 6,000,000,000 bytes becomes 5722.
     */
    private val memoryMb: Lazy<Int> = lazy {
        val context = contextProvider.get()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        (memoryInfo.totalMem / 1024 / 1024).toInt()
    }
}
