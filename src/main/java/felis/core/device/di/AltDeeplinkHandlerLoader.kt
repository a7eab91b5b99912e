/*
 * Finds AltDeeplinkHandler implementations through ServiceLoader and calls load with the context
 * on each. It returns the single one, or null if there is none.
 */
package felis.core.device.di

import android.content.Context
import felis.links.provider.AltDeeplinkHandler
import java.util.ServiceLoader

object AltDeeplinkHandlerLoader {
    fun loadHandler(context: Context): AltDeeplinkHandler? {
        // toList forces every implementation found to be created and loaded before the count
        // check.
        val altDeeplinkHandlers = ServiceLoader.load(
                AltDeeplinkHandler::class.java,
                AltDeeplinkHandler::class.java.classLoader)
                .iterator().asSequence().map {
                    it.load(context)
                    it
                }.toList()

        // More than one implementation throws IllegalStateException.
        check(altDeeplinkHandlers.size <= 1) {
            "Multiple implementations available when expecting only one for: '${AltDeeplinkHandler::class.java.name}'"
        }

        return altDeeplinkHandlers.firstOrNull()
    }
}
