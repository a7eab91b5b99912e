/*
 * Shows a two-button support dialog whose dependencies are injected in onCreate, before the view
 * exists. Both buttons dismiss the dialog. The negative button also starts a coroutine on the
 * hosting activity's scope. That coroutine reads the contact form URL from the current session,
 * passes it through the repository, and navigates to the result in a web view destination. If
 * there is no session or no contact form URL, nothing opens.
 */
package com.ixtenix.felis.usersupport.dialog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.ixtenix.felis.core.config.Config
import app.resources.Destination
import app.felis.dialog.BaseBindingDialogFragment
import app.usersupport.UserSupportProvider
import app.usersupport.data.UserSupportRepository
import app.usersupport.ui.UserSupportDialogBinding
import app.utils.getActivityNavigation
import javax.inject.Inject
import kotlinx.coroutines.launch

class UserSupportDialogFragment : BaseBindingDialogFragment<UserSupportDialogBinding>() {

    /*
    ********************************************************************************
    * Lifecycle
    * ******************************************************************************
    */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        // Injection runs here, before onViewCreated sets the click listeners, so config and
        // repository are set before onSupportClicked can read them.
        UserSupportProvider.component(activity).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireNotNull(binding).negativeButton.setOnClickListener {
            dismissAndRunCallback(it)
            // Dismissal comes first. The launch below still runs because it uses the activity's
            // scope, not the fragment's.
            onSupportClicked()
        }

        requireNotNull(binding).positiveButton.setOnClickListener {
            dismissAndRunCallback(it)
        }
    }

    /*
    ********************************************************************************
    * Dependencies
    * ******************************************************************************
    */
    @Inject
    lateinit var config: Config

    @Inject
    lateinit var repository: UserSupportRepository

    /*
    ********************************************************************************
    * Private & protected functions
    * ******************************************************************************
    */

    private fun dismissAndRunCallback(it: View?) {
        // The dialog is nullable, so when there is no dialog this line does nothing.
        dialog?.dismiss()
    }

    private fun onSupportClicked() {
        val activity = requireActivity()
        activity.lifecycleScope.launch {
            // A null session or null contactFormUrl ends the coroutine quietly, with no
            // navigation.
            val contactFormUrl = config.getSession()?.contactFormUrl ?: return@launch
            // The web view gets the URL the repository returns, not the raw URL from the session.
            val contactFormWebPortalUrl = repository.getDestinationUrl(contactFormUrl)
            val destination = Destination.WebViewDestination(
                url = contactFormWebPortalUrl,
                sourceVendorId = "O7UserSupport"
            )

            // The activity captured at click time is used, so navigation still happens after the
            // dialog has been dismissed.
            activity.getActivityNavigation().navigate(
                destination
            )
        }
    }
}
