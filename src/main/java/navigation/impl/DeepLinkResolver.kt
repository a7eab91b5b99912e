/*
 * Turns a Destination into a link string by loading its template resource and replacing each {key}
 * placeholder with the URL-encoded value.
 */
package navigation.impl

import android.content.Context
import android.net.Uri
import app.resources.Destination
import java.nio.charset.StandardCharsets

internal class DeepLinkResolver(
    private val context: Context
) {

    fun resolveDeepLink(
        destination: Destination
    ): String {
        if (destination is Destination.DeepLinkDestination) {
            return destination.deepLink
        }

        var template = context.getString(destination.deepLinkResId)

        // Example: template x?id={id} with id "a b" becomes x?id=a%20b. Keys without a placeholder
        // change nothing, and placeholders without a key stay as they are.
        destination.arguments?.forEach {
            val value = Uri.encode(
                it.value.toString(),
                StandardCharsets.UTF_8.name()
            )

            template = template.replace(
                "{${it.key}}", value
            )
        }

        return template
    }
}
