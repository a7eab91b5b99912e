/*
 * Implements user support for an activity: it keeps the pending-message flag in the repository,
 * mirrors each change to the engine through the listener, and navigates to the support dialog or
 * to a web view built from the config session's url. Config results observed after setListener
 * resynchronise the flag from the session.
 */
package app.usersupport

import androidx.fragment.app.FragmentActivity
import app.config.model.RemoteConfigFetchResult
import app.resources.Destination
import app.usersupport.data.UserSupportRepository
import app.utils.getActivityNavigation
import com.ixtenix.engine.usersupport.UserSupportBinding
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UserSupportImpl(
    private val repository: UserSupportRepository,
    private val activity: FragmentActivity,
    private val config: Config,
    private val scope: CoroutineScope
) : UserSupport {

    /**
     * Set by setListener; until then, flag changes reach only the repository.
     */
    private var listener: UserSupport.Listener? = null

    override fun showDialog() {
        scope.launch {
            setPendingMessage(false)
            activity.getActivityNavigation().navigate(Destination.UserSupportDialogDestination)
        }
    }

    override fun showCenter() {
        scope.launch {
            setPendingMessage(false)
            // Navigation runs in its own coroutine after the flag has been cleared.
            scope.launch {
                getUrlAndNavigateToWebViewCenter()
            }
        }
    }

    override fun isMessagePending(): Boolean {
        return repository.isPendingMessageShown()
    }

    override fun setListener(listener: UserSupport.Listener) {
        this.listener = listener
        // Observation follows the activity's lifecycle, and only Skipped results trigger a resync.
        config.observeConfig().observe(activity) { remoteConfigFetchResult ->
            if(remoteConfigFetchResult is RemoteConfigFetchResult.Skipped){
                scope.launch {
                    handleConfigPendingMessageStatus()
                }
            }
        }
    }

    /**
     * A null session, a null url or a blank url all give false.
     */
    override suspend fun isAvailable(): Boolean = config.getSession()?.url.isNullOrBlank().not()

    private fun setPendingMessage(value: Boolean) {
        repository.setPendingMessageShown(value)
        // Assumes the listener is a UserSupportBinding, and sends the flag as "true" or "false"
        // under EVENT_KEY.
        listener?.let {
            (it as UserSupportBinding).engineMessenger.sendMessage(EVENT_KEY, value.toString())
        }
    }

    private suspend fun handleConfigPendingMessageStatus() {
        val userSupport = config.getSession()
        if (userSupport != null) {
            val pendingMessage = userSupport.isNewMessagePending
            // Writes only on change: for example, session true and stored false sends "true" once.
            if (pendingMessage != repository.isPendingMessageShown()) {
                setPendingMessage(pendingMessage)
            }
        }
    }

    private suspend fun getUrlAndNavigateToWebViewCenter() {
        val userSupport = config.getSession()
        if (userSupport != null) {
            // Without a session or a url, nothing is navigated.
            val url = userSupport.url ?: return
            val destination = repository.getDestinationUrl(url)
            activity.getActivityNavigation().navigate(
                Destination.WebViewDestination(
                    url = destination,
                    sourceVendorId = "O7UserSupport"
                )
            )
        }
    }

    companion object {
        const val EVENT_KEY = "_OnUserSupportMessagePendingChange"
    }

}
