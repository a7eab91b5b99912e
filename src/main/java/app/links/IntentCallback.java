package app.links;

import android.content.Intent;

/**
 * Allows for mutating the {@link Intent} before it is launched.
 */
public interface IntentCallback {
	/**
	 * Called on the ACTION_VIEW intent just before it is started.
	 */
	void handleIntent(Intent intent);
}
