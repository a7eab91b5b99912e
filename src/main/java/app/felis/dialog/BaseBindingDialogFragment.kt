/*
 * Base dialog fragment that builds a title-less dialog with a transparent window background, which
 * taps outside cannot dismiss. Its content always comes from UserSupportDialogBindingInflater. The
 * result is cast to the subclass's type parameter, stored in binding, and its root becomes the
 * fragment view. onCreateView is final, so subclasses cannot replace this inflation step.
 */
package app.felis.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.usersupport.databinding.UserSupportDialogBindingInflater

abstract class BaseBindingDialogFragment<VB : ViewBinding> : DialogFragment() {

    var binding: VB? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val localInflater = LayoutInflater.from(context)
        binding = UserSupportDialogBindingInflater(localInflater, container, false) as VB
        return requireNotNull(binding).root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only here, so binding stays set from onCreateView until the fragment itself is
        // destroyed, not just its view.
        binding = null
    }
}
