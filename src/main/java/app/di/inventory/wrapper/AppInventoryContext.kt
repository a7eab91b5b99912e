/*
 * Combines an ad item and a context loader into one type and adds nothing else.
 */
package app.di.inventory.wrapper

import ad.core.model.AdItem
import android.content.Context
import felis.callback.Loader

interface AppInventoryContext : AdItem, Loader<Context> {

}
