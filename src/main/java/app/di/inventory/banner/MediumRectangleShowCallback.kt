/*
 * Relays only the adapter's click event to the caller's onClick lambda.
 */
package app.di.inventory.banner

import ad.core.AdRequestListener

class MediumRectangleShowCallback(private val onClick: () -> Unit) : AdRequestListener {
    override fun onClick() = onClick.invoke()
}
