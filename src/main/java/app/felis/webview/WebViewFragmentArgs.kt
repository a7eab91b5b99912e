/*
 * Reads a web view fragment's navigation arguments from a Bundle. url and sourceVendorId are
 * required: a missing key or a null value throws IllegalArgumentException. The two flags are
 * optional and fall back to the constructor's defaults. A bundle holding only url and
 * sourceVendorId therefore yields lockOrientation true and addCloseButtonPadding false.
 */
package app.felis.webview

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebViewFragmentArgs(
    val url: String,
    val sourceVendorId: String,
    val lockOrientation: Boolean = true,
    val addCloseButtonPadding: Boolean = false
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            val url: String?
            val sourceVendorId: String?
            val lockOrientation: Boolean
            val addCloseButtonPadding: Boolean
            bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
            if (bundle.containsKey("url")) {
                url = bundle.getString("url")
                if (url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            // Checked only after url passes, so a bundle lacking both keys reports url.
            if (bundle.containsKey("sourceVendorId")) {
                sourceVendorId = bundle.getString("sourceVendorId")
                if (sourceVendorId == null) {
                    throw IllegalArgumentException("Argument \"sourceVendorId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sourceVendorId\" is missing and does not have an android:defaultValue")
            }
            // A stored false is kept; only an absent key gives true, since getBoolean alone would
            // return false.
            lockOrientation = if (bundle.containsKey("lockOrientation")) bundle.getBoolean("lockOrientation") else true
            addCloseButtonPadding = if (bundle.containsKey("addCloseButtonPadding")) bundle.getBoolean("addCloseButtonPadding") else false
            return WebViewFragmentArgs(url, sourceVendorId, lockOrientation, addCloseButtonPadding)
        }
    }
}
