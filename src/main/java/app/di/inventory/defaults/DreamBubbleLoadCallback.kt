/*
 * Relays the adapter's load success and failure to the two given lambdas.
 */
package app.di.inventory.defaults

import ad.core.AdEventListener

class DreamBubbleLoadCallback(private val onLoad: () -> Unit, private val onFail: () -> Unit) : AdEventListener {
    override fun onAdLoaded() = onLoad()

    override fun onAdLoadFailed() = onFail()
}
