/*
 * Exposes public methods that call straight into FragmentActivity's own lifecycle handlers through
 * super. Code holding an instance can run the base onCreate, onPause, onDestroy and similar steps
 * on demand. A subclass that overrides these callbacks still has a route to the parent
 * implementation.
 */
package activity.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import androidx.fragment.app.FragmentActivity

open class BaseFragmentActivity : FragmentActivity() {

    fun fragmentActivityOnCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    /**
     * Two-argument form reaches the persistable-state variant of onCreate in the base activity.
     */
    fun fragmentActivityOnCreate(bundle: Bundle?, persistableBundle: PersistableBundle?) {
        super.onCreate(bundle, persistableBundle)
    }

    fun fragmentActivityOnConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    fun fragmentActivityOnPause() {
        super.onPause()
    }

    fun fragmentActivityOnStop() {
        super.onStop()
    }

    fun fragmentActivityOnDestroy() {
        super.onDestroy()
    }

    fun fragmentActivityOnStart() {
        super.onStart()
    }

    fun fragmentActivityOnResume() {
        super.onResume()
    }

    fun fragmentActivityOnLowMemory() {
        super.onLowMemory()
    }

    fun fragmentActivityOnNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    fun fragmentActivityOnTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
