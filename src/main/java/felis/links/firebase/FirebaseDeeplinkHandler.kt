/*
 * Implements DeeplinkHandler by resolving incoming intents through Firebase Dynamic Links and
 * storing the resulting link for later reads. load must run first because it creates the
 * repository that every other method uses. Earlier calls throw
 * UninitializedPropertyAccessException. Cold-start and new intents take the same path. Resolution
 * is asynchronous, so a link may be stored only after the triggering call has returned.
 */
package felis.links.firebase

import android.content.Context
import android.content.Intent
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import app.deeplinks.firebase.DeeplinkPreferences
import felis.links.provider.DeeplinkHandler
import felis.provider.Logs

class FirebaseDeeplinkHandler : DeeplinkHandler {

    private lateinit var repository: DeeplinkRepository

    override fun getStoredDeeplink() = repository.getDeeplink()

    override fun clearStoredDeeplink() = repository.clearDeeplink()

    override fun onNewIntent(intent: Intent?) {
        handleIntent(intent)
    }

    override fun onColdStartIntent(intent: Intent?) {
        handleIntent(intent)
    }

    override fun load(arg: Context) {
        repository = DeeplinkRepository(DeeplinkPreferences.getDeeplinkPreferences(arg))
    }

    private fun handleIntent(intent: Intent?) {
        // A null intent is ignored and leaves the stored link as it is.
        if (intent == null) {
            return
        }

        Logs.debug(DeeplinkLog.logMarker) { "Handling intent: $intent" }

        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener { pendingDynamicLinkData ->
                    val link = pendingDynamicLinkData?.link?.toString()
                    // Null link data keeps any link stored earlier, and a new link replaces it.
                    if (link != null) {
                        Logs.debug(DeeplinkLog.logMarker) { "Successfully fetched deeplink: $link" }
                        repository.setDeeplink(link)
                    } else {
                        Logs.debug(DeeplinkLog.logMarker) { "No new deeplink fetched" }
                    }
                }.addOnFailureListener {
                    // On failure the link is only logged and the stored value stays as it was.
                    Logs.error(DeeplinkLog.logMarker) { "Failed to resolve deeplink: $it" }
                }
    }
}
