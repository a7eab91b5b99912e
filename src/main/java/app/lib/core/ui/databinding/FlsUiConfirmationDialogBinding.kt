package app.lib.core.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixtenix.sabretooth.R

/**
 * View binding of layout fls_ui_confirmation_dialog.
 */
class FlsUiConfirmationDialogBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val tvTitle: TextView = rootView.requireViewById<TextView>(R.id.tv_title)
    val tvMessage: TextView = rootView.requireViewById<TextView>(R.id.tv_message)
    val btnPositive: Button = rootView.requireViewById<Button>(R.id.btn_positive)
    val btnNegative: Button = rootView.requireViewById<Button>(R.id.btn_negative)
    val buttonSpace: View = rootView.requireViewById<View>(R.id.button_space)
    val buttonsContainer: LinearLayout = rootView.requireViewById<LinearLayout>(R.id.buttons_container)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FlsUiConfirmationDialogBinding =
            FlsUiConfirmationDialogBinding(inflater.inflate(R.layout.fls_ui_confirmation_dialog, null, false) as LinearLayout)
    }
}
