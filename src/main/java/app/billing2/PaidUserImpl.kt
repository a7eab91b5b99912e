/*
 * Keeps a paid flag in SharedPreferences that is fed by two sources: purchase events and remote
 * config. An unacknowledged purchase sets the flag true and also sets a persisted skip flag, so
 * the next config value cannot override it. A successful config fetch recomputes the skip flag
 * from pending purchases. Construction and a skipped fetch apply the config's paying-user value
 * unless the skip flag is set. Each real change of the flag is pushed to the registered listeners
 * on the main dispatcher.
 */
package app.billing2

import android.content.SharedPreferences
import androidx.core.content.edit
import app.billing.repository.PurchaseRepository
import app.config.model.RemoteConfigFetchResult
import app.util.addSynchronized
import app.util.forEachSynchronized
import app.util.removeSynchronized
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config
import felis.billing.impl.PurchaseEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implementation of [PaidUser].
 */
internal class PaidUserImpl(purchaseNotifier: PurchaseNotifier,
                            private val config: Config,
                            private val purchaseRepository: PurchaseRepository,
                            private val sharedPreferences: SharedPreferences,
                            private val scope: CoroutineScope,
                            private val mainDispatcher: dagger.Lazy<CoroutineDispatcher>) : PaidUser {

    /**
     * Touched only through the synchronized helpers, so registration cannot race with the
     * notification loop.
     */
    private val listeners: MutableList<Billing.PaidStatusListener> = mutableListOf()

    private val purchaseObserver = object : Billing.PurchaseListener {
        override fun onPurchase(update: PurchaseEvent) {
            when (update) {
                is PurchaseEvent.Purchased -> {
                    // Acknowledged purchases are ignored here; only an unacknowledged one marks
                    // the user paid and blocks the next config overwrite.
                    if (!update.purchase.isAcknowledged) {
                        isPaid = true
                        // skip the next config value for the paid status
                        ignoreConfigUpdate = true
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Persisted, so a pending skip survives process restarts; it defaults to false.
     */
    private var ignoreConfigUpdate: Boolean
        get() = sharedPreferences.getBoolean(PREF_KEY_IGNORE_CONFIG_UPDATE, false)
        set(value) {
            sharedPreferences.edit { putBoolean(PREF_KEY_IGNORE_CONFIG_UPDATE, value) }
        }

    override var isPaid: Boolean
        get() = sharedPreferences.getBoolean(PREF_KEY_IS_PAID, false)
        private set(value) {
            // The flag is written and listeners are notified only on a real change. For example,
            // if false is stored and config again says false, nothing is written or fired.
            if (isPaid != value) {
                sharedPreferences.edit { putBoolean(PREF_KEY_IS_PAID, value) }
                scope.launch(mainDispatcher.get()) {
                    listeners.forEachSynchronized {
                        // Listeners receive the value captured by the setter, not a fresh read of
                        // the preference.
                        it.onPaidStatusChanged(value)
                    }
                }
            }
        }

    init {
        // Success only recomputes the skip flag, Skipped applies the current config value, and any
        // other result is ignored.
        config.observeConfig().observeForever { result ->
            when {
                result == RemoteConfigFetchResult.Success -> onConfigDownloadStarted()
                result == RemoteConfigFetchResult.Skipped -> updateValueFromConfig()
            }
        }
        purchaseNotifier.addPurchaseListener(purchaseObserver)

        // Applies the config value right away, without waiting for a fetch result.
        updateValueFromConfig()
    }

    private fun onConfigDownloadStarted() {
        scope.launch {
            // If purchases are still pending, the next config application is skipped.
            ignoreConfigUpdate = purchaseRepository.hasPendingPurchases()
        }
    }

    private fun updateValueFromConfig() {
        scope.launch {
            val hasPendingPurchases = ignoreConfigUpdate
            if (hasPendingPurchases) {
                // the paid status from config is ignored while purchases are pending
                return@launch
            }
            // A null timeouts object leaves the stored paid flag unchanged.
            config.getTimeouts()?.let {
                isPaid = it.isPayingUser
            }
        }
    }

    override fun removeListener(listener: Billing.PaidStatusListener) =
        listeners.removeSynchronized(listener)

    override fun addListener(listener: Billing.PaidStatusListener) =
        listeners.addSynchronized(listener)

    companion object {
        private const val PREF_KEY_IS_PAID = "PaidUser.isPaidUser"
        private const val PREF_KEY_IGNORE_CONFIG_UPDATE = "PaidUser.ignoreConfigUpdate"
    }

}
