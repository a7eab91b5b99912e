package felis.links.provider

import android.content.Context
import android.content.Intent
import felis.callback.Loader

/**
 * Like DeeplinkHandler but with no way to clear the stored link; intent hooks default to no-ops.
 */
interface AltDeeplinkHandler : Loader<Context> {

    /**
     * Handles [Intent]s that spawn the app and are received before the app is initially resumed.
     */
    fun onColdStartIntent(intent: Intent?) {}

    /**
     * Handles [Intent]s that bring an existing app from the background to the foreground
     * or new [Intent]s that come while an existing app is already being used.
     */
    fun onNewIntent(intent: Intent?) {}

    fun getStoredLink(): String?
}
