/*
 * Shows a dialog holding the compliance progress indicator layout, styled with the Fls_CM_Theme
 * theme.
 */
package compliance.ui.progress

import android.app.Activity
import com.ixtenix.sabretooth.R
import app.ui.dialog.FlaggedDialog

internal class ProgressDialog(activity: Activity) : FlaggedDialog(
    activity, R.style.Fls_CM_Theme
) {
    init {
        // The content view is set once at construction, so showProgress only has to display it.
        setContentView(R.layout.fls_compliance_progress_indicator)
    }

    fun showProgress(){
        super.show()
    }
}
