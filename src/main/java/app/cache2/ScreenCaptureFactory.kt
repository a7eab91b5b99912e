/*
 * Builds the optional screenshot background for navigation. It returns a SurfaceViewBackground
 * wrapping a SurfaceViewCapturer only when the device runs Android N or newer and the
 * screen-capture boolean resource is true; otherwise it returns null.
 */
package app.cache2

import android.content.Context
import android.os.Build
import app.device.info.AppInfo
import com.ixtenix.sabretooth.R
import app.navigation.background.ScreenshotBackground
import app.navigation.background.SurfaceViewBackground
import app.navigation.background.SurfaceViewCapturer
import dagger.Lazy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

internal object ScreenCaptureFactory {

    @JvmStatic
    fun createScreenCapture(
        context: Context,
        environmentInfo: AppInfo,
        mainDispatcher: CoroutineDispatcher,
        defaultDispatcher: CoroutineDispatcher,
        mainScope: Lazy<CoroutineScope>
    ): ScreenshotBackground? {
        // Both checks must pass, so a device below API 24 still gets null even when the resource
        // flag is on.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context.resources.getBoolean(
                R.bool.felis_navigation_enable_screen_capture
            )
        ) {
            SurfaceViewBackground(
                SurfaceViewCapturer(environmentInfo, mainDispatcher, defaultDispatcher),
                mainScope
            )
        } else null
    }
}
