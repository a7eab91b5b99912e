/*
 * Builds a confirmation dialog from navigation arguments: it inflates a custom layout, fills in
 * the title and message, and shows only the buttons whose label differs from the default marker. A
 * click reports a fixed result code through the fragment navigation and then dismisses the dialog.
 * Whether the dialog can be cancelled also comes from the arguments, and the dialog window is
 * given a transparent background.
 */
package com.ixtenix.felis.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import app.utils.getFragmentNavigation
import app.lib.core.ui.databinding.FlsUiConfirmationDialogBinding
import app.felis.dialog.ConfirmationDialogFragmentArgs

internal open class ConfirmationDialogFragment : DialogFragment() {

    private val args by navArgs<ConfirmationDialogFragmentArgs>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return buildDialog()
    }

    private fun buildDialog(): AlertDialog {
        return with(FlsUiConfirmationDialogBinding.inflate(layoutInflater)) {

            tvTitle.text = args.title
            tvMessage.text = args.message

            // A button label left at the default value means the button is not shown
            args.positiveButton.takeUnless { it == "Destination.DEFAULT_VALUE" }?.run {
                btnPositive.text = this
                btnPositive.setOnClickListener { onPositiveClick() }
            } ?: run {
                btnPositive.isGone = true
                // The spacer between the buttons is hidden as soon as either button is missing, so
                // a single remaining button has no gap beside it.
                buttonSpace.isGone = true
            }

            args.negativeButton.takeUnless { it == "Destination.DEFAULT_VALUE" }?.run {
                btnNegative.text = args.negativeButton
                btnNegative.setOnClickListener { onNegativeClick() }
            } ?: run {
                btnNegative.isGone = true
                buttonSpace.isGone = true
            }

            // When both labels are the default, the whole button row is collapsed and only the
            // title and message remain.
            if (!btnPositive.isVisible && !btnNegative.isVisible) {
                buttonsContainer.isGone = true
            }

            AlertDialog.Builder(requireContext())
                .setView(root)
                .create()
        }.also {
            // Setting cancelability on the fragment, not on the AlertDialog, controls both
            // back-press and outside-touch dismissal.
            isCancelable = args.isCancelable
            it.window?.run {
                // A transparent window background stops the default dialog frame from drawing
                // behind the inflated layout.
                setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
    }

    private fun onPositiveClick() {
        getFragmentNavigation().setResult(RESULT_POSITIVE)
        closeDialog()
    }

    private fun onNegativeClick() {
        getFragmentNavigation().setResult(RESULT_NEGATIVE)
        closeDialog()
    }

    private fun closeDialog() {
        dismiss()
    }

    companion object {
        /**
         * These codes go to setResult, so a caller reads 1 for positive and 2 for negative.
         */
        private const val RESULT_POSITIVE = 1
        private const val RESULT_NEGATIVE = 2
    }
}
