/*
 * Connects the engine's loading-screen calls to a LoadingScreen view and a splash-ad displayer.
 * attach stores the displayer and shows the screen. setProgress, setProgressText and hide each
 * leave a tagged breadcrumb and forward to the screen, throwing IllegalStateException when no
 * screen is held. hide drops the screen reference, so later updates throw. showPostLoadingDialog
 * gives the displayer a progress callback and a close action that calls clearMessages and then
 * posts close notifications to the engine.
 */
package engine.loadingscreen

import android.content.Context
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentActivity
import app.engine.helper.R.id as ViewIds
import app.errorreporting.ErrorReporter
import app.lornetia.SplashAdDisplayer
import app.util.StoreChecks
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.loadingscreen.LoadingScreen

class EngineLoadingScreenBinding(
        private val engineMessenger: EngineMessenger,
        private val context: Context,
        private var loadingScreen: LoadingScreen?
) : LoadingScreenBinding {
    private var lorneTia: SplashAdDisplayer? = null

    override fun attach(activity: FragmentActivity, lorneTia: SplashAdDisplayer) {
        this.lorneTia = lorneTia
        loadingScreen?.show(activity, ViewIds.felis_main_view, ViewIds.loadingScreenPlaceholder)
    }

    // Engine loading fills the first 90% of the bar, the post-loading dialog the rest.
    private fun onPostLoadingDialogProgressUpdated(progress: Float) {
        // The dialog progress maps into 0.9..1.0: for example, 0 gives 0.9, 0.5 gives 0.95 and 1
        // gives 1.0.
        loadingScreen?.setProgress((progress * (1f - 0.9f)) + 0.9f)
    }

    override fun hide() {
        ErrorReporter.leaveTaggedBreadcrumb(
                TAG,
                "hide"
        )

        loadingScreen?.hide() ?: run {
            throw IllegalStateException("Loading screen implementation is missing")
        }

        // After this, every later setProgress, setProgressText or hide call takes the throwing
        // branch.
        loadingScreen = null
    }

    override fun setProgress(progress: Float) {
        ErrorReporter.leaveTaggedBreadcrumb(
                TAG,
                progress.toString()
        )

        // Engine progress is scaled into 0..0.9: for example, 0.5 becomes 0.45, and 1 reaches the
        // 0.9 where the dialog range begins.
        loadingScreen?.setProgress(progress * 0.9f) ?: run {
            throw IllegalStateException("Loading screen implementation is missing")
        }
    }

    override fun setProgressText(
            text: String,
            @ColorInt textColor: Int,
            @ColorInt outlineColor: Int
    ) {
        ErrorReporter.leaveTaggedBreadcrumb(
                TAG,
                "'$text', color:'$textColor', outline:'$outlineColor'"
        )

        loadingScreen?.setProgressText(text, textColor, outlineColor) ?: run {
            throw IllegalStateException("Loading screen implementation is missing")
        }
    }

    override fun showPostLoadingDialog() {
        // The close action calls clearMessages before posting "_OnPostLoadingDialogClosed", and it
        // also posts "_AASEnabled" when the store check passes.
        lorneTia?.onFinish(
            ::onPostLoadingDialogProgressUpdated
        ) {
            engineMessenger.clearMessages()
            engineMessenger.sendMessage("NativeInterface", "_OnPostLoadingDialogClosed", "")
            if (StoreChecks.isChinaGeneralStore(context)) {
                engineMessenger.sendMessage("NativeInterface", "_AASEnabled", "true")
            }
        }
        // The displayer is dropped, so a repeated call does nothing.
        lorneTia = null
    }

    companion object {
        private const val TAG = "LoadingScreenBinding"
    }
}
