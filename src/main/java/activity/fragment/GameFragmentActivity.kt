/*
 * Gives public access to GameActivity's onCreate, onConfigurationChanged, onNewIntent and
 * onDestroy through super calls, so callers can run the base handling even when a subclass
 * overrides them.
 */
package activity.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.google.androidgamesdk.GameActivity

open class GameFragmentActivity : GameActivity() {

    fun fragmentActivityOnCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    fun fragmentActivityOnConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    fun fragmentActivityOnNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    fun fragmentActivityOnDestroy() {
        super.onDestroy()
    }
}
