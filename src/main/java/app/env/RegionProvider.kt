/*
 * Answers CountryManager queries from the held context: the restriction flag mirrors whether a
 * country code override is enabled, the code is read from stored preferences, and the name returns
 * the user's override value.
 */
package app.env

import android.content.Context
import app.links.Logger2
import app.utils.getUserCountryCodeOverride
import app.utils.isCountryCodeOverrideEnabled
import app.device.CountryManager

class RegionProvider(
    private val context: Context
) : CountryManager {

    override fun isRestricted(): Boolean {
        return context.isCountryCodeOverrideEnabled()
    }

    override fun getCountryCode(): String? {
        // getString yields null when nothing was saved under this key, and that null is logged and
        // returned unchanged.
        val code = context
            .getSharedPreferences("prefs", Context.MODE_PRIVATE)
            .getString("cC", null)

        Logger2.logFormatted("CountryManager", "getGridCountryCode: %s ", code)

        return code
    }

    override fun getCountryName(): String? {
        return context.getUserCountryCodeOverride()
    }
}
