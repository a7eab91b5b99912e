package app.di.inventory.defaults

import ad.core.AdRequestListener

/**
 * Wraps onShow and onShowFail as the AdRequestListener passed to showMrec.
 */
class DreamBubbleShowCallback(
    onShow: () -> Unit,
    onShowFail: () -> Unit
) : AdRequestListener
