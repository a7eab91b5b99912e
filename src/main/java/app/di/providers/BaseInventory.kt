package app.di.providers

import ad.core.AdMediationAdapter
import android.app.Activity
import androidx.lifecycle.Lifecycle
import app.di.CoreComponent
import javax.inject.Provider

/**
 * Declares no members, so subclasses inherit only the type itself.
 */
abstract class BaseInventory {
    // What the full-screen inventories set themselves up from: the activity and its lifecycle,
    // the core graph and the mediation adapter.
    abstract val activity: Activity
    abstract val parent: CoreComponent
    abstract val lifecycle: Lifecycle
    abstract val eventBus: Provider<AdMediationAdapter>
}
