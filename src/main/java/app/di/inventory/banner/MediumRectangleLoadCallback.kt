package app.di.inventory.banner

import ad.core.AdEventListener

/**
 * Wraps onLoad and onFail as the AdEventListener given to showInlineAd.
 */
class MediumRectangleLoadCallback(
    onLoad: () -> Unit,
    onFail: () -> Unit
) : AdEventListener
