/*
 * Describes navigation targets as a sealed hierarchy. Each subclass pairs a string resource
 * holding a deep-link template with an argument map whose keys match placeholders in that
 * template, and DeepLinkResolver fills those placeholders in to build the final link.
 * DeepLinkDestination instead carries a ready link with a zero resource id, and the resolver
 * returns that link before reading any resource.
 */
package app.resources

import androidx.annotation.StringRes

sealed class Destination(
    @StringRes open val deepLinkResId: Int,
    open val arguments: Map<String, Any>? = null,
    open val singleTop: Boolean = false
) {

    companion object DestinationDefaults {
        /**
         * Default for optional string arguments. It is URL-encoded and substituted into the link
         * like any other value, not left out.
         */
        const val DEFAULT_VALUE = "Destination.DEFAULT_VALUE"
    }

    /**
     * The Boolean is turned into a string here, while other destinations put Booleans in directly;
     * the resolver calls toString on every value either way.
     */
    class ConfirmationDialogDestination(
        val title: String,
        val message: String,
        val positiveButton: String = DEFAULT_VALUE,
        val negativeButton: String = DEFAULT_VALUE,
        val isCancelable: Boolean = true
    ) : Destination(
        StringIds.felis_navigation_confirmation_dialog_url,
        mapOf(
            "title" to title,
            "message" to message,
            "positiveButton" to positiveButton,
            "negativeButton" to negativeButton,
            "isCancelable" to isCancelable.toString()
        ),
        singleTop = true
    )

    /**
     * The zero resource id is never looked up, because resolveDeepLink returns deepLink first for
     * this type.
     */
    class DeepLinkDestination(
        val deepLink: String,
        singleTop: Boolean = false
    ) : Destination(
        deepLinkResId = 0,
        singleTop = singleTop
    )

    object IxbeNiaDestination :
        Destination(
            StringIds.felis_navigation_game_wall_url
        )

    class JwCinemaDestination(
        val id: String
    ) : Destination(
        StringIds.felis_navigation_jw_cinema_url,
        mapOf("id" to id)
    )

    class JwVideoGalleryPlayerDestination(
        val id: String
    ) : Destination(
        StringIds.felis_navigation_jw_videogallery_player_url,
        mapOf("id" to id)
    )

    class JwVideoGalleryPlaylistDestination(
        val id: String
    ) : Destination(
        StringIds.felis_navigation_jw_videogallery_playlist_url,
        mapOf("id" to id)
    )

    object JwVideoGalleryShowcaseDestination :
        Destination(
            StringIds.felis_navigation_jw_videogallery_showcase_url
        )

    object TestingToolsDestination :
        Destination(
            StringIds.felis_navigation_testing_tools_url
        )

    object UserSupportDialogDestination :
        Destination(
            StringIds.felis_navigation_user_support_dialog_url
        )

    class WebViewDestination(
        val url: String,
        val sourceVendorId: String = DEFAULT_VALUE,
        val lockOrientation: Boolean = true,
        val addCloseButtonPadding: Boolean = false
    ) : Destination(
        StringIds.felis_navigation_web_view_url,
        mapOf(
            "url" to url,
            "sourceVendorId" to sourceVendorId,
            "lockOrientation" to lockOrientation,
            "addCloseButtonPadding" to addCloseButtonPadding
        )
    )

    /**
     * Unlike WebViewDestination, the vendor id here defaults to a fixed name rather than
     * DEFAULT_VALUE.
     */
    class WebViewVideoGalleryDestination(
        val url: String,
        val sourceVendorId: String = "O7VideoGallery",
    ) : Destination(
        StringIds.felis_navigation_web_view_videogallery_url,
        mapOf(
            "url" to url,
            "sourceVendorId" to sourceVendorId,
        )
    )
}
