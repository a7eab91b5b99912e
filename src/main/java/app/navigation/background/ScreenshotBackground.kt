/*
 * Contract for attaching a navigation-driven screenshot background to an activity's container and
 * flagging a pending capture.
 */
package app.navigation.background

import android.view.View
import com.ixtenix.felis.navigation.Navigation
import androidx.fragment.app.FragmentActivity

interface ScreenshotBackground {
    fun attach(navigation: Navigation, activity: FragmentActivity, container: View, containerId: Int?)

    fun setPending(pending: Boolean)
}
