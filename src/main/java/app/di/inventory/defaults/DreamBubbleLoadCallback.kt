package app.di.inventory.defaults

import ad.core.AdEventListener

/**
 * Wraps onLoad and onFail as the AdEventListener passed to the adapter.
 */
class DreamBubbleLoadCallback(onLoad: () -> Unit, onFail: () -> Unit) : AdEventListener
