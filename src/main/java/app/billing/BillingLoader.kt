/*
 * Finds Billing implementations through ServiceLoader, loads each one with the context and returns
 * the single one, or null if none is found; more than one throws IllegalStateException.
 */
package app.billing

import android.content.Context
import com.ixtenix.felis.billing.api.Billing
import java.util.ServiceLoader

object BillingLoader {
    @JvmStatic
    fun loadBilling(
        context: Context
    ): Billing? {
        val iterator = ServiceLoader.load(Billing::class.java, Billing::class.java.classLoader).iterator()
        val loaders = ArrayList<Billing>()
        while (iterator.hasNext()) {
            val loader = iterator.next()
            // Every candidate is loaded before the count check, so all of them are loaded even
            // when the method then throws.
            loader.load(context)
            loaders.add(loader)
        }
        // Exactly one billing implementation is expected on the classpath
        if (loaders.size > 1) {
            throw IllegalStateException("Multiple implementations available when expecting only one for: '${Billing::class.java.name}'")
        }
        return loaders.firstOrNull()
    }
}
