/*
 * Relays the adapter's load-success and load-failure events to the caller's onLoad and onFail
 * lambdas.
 */
package app.di.inventory.banner

import ad.core.AdEventListener

class MediumRectangleLoadCallback(
    private val onLoad: () -> Unit,
    private val onFail: () -> Unit
) : AdEventListener {
    override fun onAdLoaded() = onLoad()

    override fun onAdLoadFailed() = onFail()
}
