/*
 * Inflates the user support dialog layout and wraps its root and both buttons in a binding. It is
 * an object that is also a function, so it can be passed wherever an inflater lambda is expected.
 * If either button id is missing from the inflated layout, it throws a NullPointerException that
 * names the missing resource.
 */
package app.usersupport.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.viewbinding.ViewBindings
import app.usersupport.R
import app.usersupport.ui.UserSupportDialogBinding

internal object UserSupportDialogBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> UserSupportDialogBinding {

    override operator fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UserSupportDialogBinding {

        // The layout is inflated with attachToRoot false so the returned view is the layout root
        // itself; parent still provides the layout params.
        val root = inflater.inflate(R.layout.felis_user_support_dialog, parent, false)

        if (attachToParent) {
            // attachToParent true with a null parent throws here.
            parent!!.addView(root)
        }

        return root.run {

            val buttonCancel: AppCompatButton = ViewBindings.findChildViewById<AppCompatButton>(this, R.id.fls_us_button_cancel)
                ?: missingView(R.id.fls_us_button_cancel)

            val buttonConfirm: AppCompatButton = ViewBindings.findChildViewById<AppCompatButton>(this, R.id.fls_us_button_confirm)
                ?: missingView(R.id.fls_us_button_confirm)

            UserSupportDialogBinding(
                this as RelativeLayout,
                buttonCancel,
                buttonConfirm
            )
        }
    }

    private fun View.missingView(id: Int): Nothing {
        val name = resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $name")
    }
}
