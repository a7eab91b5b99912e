package app.navigation.background

import android.view.View
import com.ixtenix.felis.navigation.Navigation
import androidx.fragment.app.FragmentActivity as w

/**
 * Contract: attach binds the views and listener before any pending capture is served.
 */
interface ScreenshotBackground {
    fun attach(navigation: Navigation, activity: w, container: View, containerId: Int?)

    fun setPending(pending: Boolean)
}
