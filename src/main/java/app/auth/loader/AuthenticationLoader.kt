/*
 * Collects every Authentication from ServiceProviders and calls load(context) on each before
 * counting them. It returns the only one, or null when there are none; two or more make check
 * throw IllegalStateException.
 */
package app.auth.loader

import android.content.Context
import com.ixtenix.felis.authentication.Authentication
import unnamed.ServiceProviders

object AuthenticationLoader {
    @JvmStatic
    fun loadAuthentication(context: Context): Authentication? =
        (ServiceProviders.authenticationProviders() as Iterator<Authentication>).asSequence()
            .onEach { it.load(context) }
            .toList()
            .also {
                check(it.size <= 1) {
                    "Multiple implementations available when expecting only one for: '${Authentication::class.java.name}'"
                }
            }
            .firstOrNull()
}
