package felis.links.provider

import android.content.Context
import android.content.Intent
import felis.callback.Loader

/**
 * load(Context) is expected to run before the other methods; both intent hooks are no-ops unless
 * overridden.
 */
interface DeeplinkHandler : Loader<Context> {

    /**
     * Handles [Intent]s that spawn the app and are received before the app is initially resumed.
     */
    fun onColdStartIntent(intent: Intent?) {}

    /**
     * Handles [Intent]s that bring an existing app from the background to the foreground
     * or new [Intent]s that come while an existing app is already being used.
     */
    fun onNewIntent(intent: Intent?) {}

    /**
     * Null when no deeplink is stored.
     */
    fun getStoredDeeplink(): String?

    fun clearStoredDeeplink()
}
