/*
 * Finds the first SurfaceView in a view tree and copies its current frame into a screen-sized
 * bitmap through PixelCopy, exposing the copy as a suspending call. The main dispatcher is public
 * so callers can walk the view tree on it. The copy request is issued from the default dispatcher,
 * and its result comes back on the main looper.
 */
package app.navigation.background

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import app.device.info.AppInfo
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class SurfaceViewCapturer(
    private val environmentInfo: AppInfo,
    val mainDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher
) {

    /**
     * Thrown both when no SurfaceView is found and for any PixelCopy result other than success.
     */
    class CaptureException(message: String) : Exception(message)

    /**
     * The suspension ends only when the PixelCopy listener resumes the continuation.
     */
    suspend fun requestBitmap(view: SurfaceView): Bitmap = withContext(defaultDispatcher) {
        suspendCancellableCoroutine<Bitmap> { continuation ->
            val screenSize = environmentInfo.deviceInfo.screenSize
            val bitmap = Bitmap.createBitmap(
                /* width = */ screenSize.width,
                /* height = */ screenSize.height,
                /* config = */ Bitmap.Config.ARGB_8888
            )

            PixelCopy.request(
                /* source = */ view,
                /* dest = */ bitmap,
                /* listener = */
                { result ->
                    if (continuation.isCancelled) {
                        // After cancellation the continuation is left untouched and the copied
                        // bitmap is discarded.
                        return@request
                    }

                    // Any other code is wrapped in CaptureException with the raw result value in
                    // its message.
                    if (result == PixelCopy.SUCCESS) {
                        continuation.resume(bitmap)
                    } else {
                        continuation.resumeWithException(
                            CaptureException("PixelCopy failed with result: $result")
                        )
                    }
                },
                /* listenerHandler = */ Handler(Looper.getMainLooper())
            )
        }
    }

    /**
     * Searches depth-first: children are visited in index order and the first match found in any
     * subtree wins.
     */
    fun findSurfaceView(view: View): SurfaceView? {
        return when (view) {
            is SurfaceView -> view
            is ViewGroup -> {
                for (index in 0 until view.childCount) {
                    val child = view.getChildAt(index)
                    // If a child's subtree yields null, the search moves on to the next child; a
                    // match returns at once.
                    return findSurfaceView(child) ?: continue
                }

                // Reached for an empty group, or when no child subtree holds a SurfaceView.
                null
            }

            else -> null
        }
    }
}
