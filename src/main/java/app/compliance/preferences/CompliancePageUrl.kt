/*
 * Builds the URL of the compliance web page once, at construction. Device and app parameters, plus
 * optional caller parameters, go into the query string, and the sub page becomes the fragment. A
 * stored flag picks the base path, and the result is exposed through the read-only url and
 * baseParams.
 */
package app.compliance.preferences

import android.net.Uri
import app.device.info.AppInfo
import f.e.b.b.k.b.d.keys.ComplianceStorage
import f.e.b.b.k.b.d.keys.ComplianceStateKey
import com.ixtenix.compliance.core.collector.Initiator

internal class CompliancePageUrl(
    subPage: String,
    queryParams: Map<String, String>? = mapOf(),
    initiator: Initiator? = null,
    environmentInfo: AppInfo,
    private val dataProvider: ComplianceStorage
) {

    val baseParams: Map<String, String>
    val url: String

    init {
        // A null session id becomes an empty value, so the sN key is always present. Because this
        // is a hash map, the order of these keys in the query is unspecified.
        val params = hashMapOf(
            "os" to "Android",
            "oV" to environmentInfo.deviceInfo.releaseVersion,
            "aID" to environmentInfo.appId,
            "aL" to environmentInfo.appLanguage,
            "sN" to (environmentInfo.sessionId ?: ""),
            "cmV" to "2.6.1"
        )

        // The iS key is present only when an initiator is given.
        if (initiator != null) {
            params["iS"] = initiator.name
        }
        baseParams = params

        // An unset flag defaults to false, which selects the assets path over the storage path.
        val baseUrl = if (dataProvider.getBoolean(ComplianceStateKey.IS_REMOTE_WEB_BUNDLE_AVAILABLE.key, false)) {
            "https://appassets.androidplatform.net/storage/o7compliance/index.html"
        } else {
            "https://appassets.androidplatform.net/assets/o7compliance/index.html"
        }

        val builder = Uri.parse(baseUrl).buildUpon()
        // Caller parameters come first. appendQueryParameter adds rather than replaces, so a key
        // found in both maps appears twice.
        queryParams?.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        baseParams.forEach { (key, value) -> builder.appendQueryParameter(key, value) }

        // A query string rarely ends in a slash, so one is added before the fragment; subPage
        // "settings" gives "<base>?os=Android&...=value/#settings/".
        url = builder.build().toString().let {
            val uriString = it
            if (!uriString.endsWith("/")) {
                "$uriString/"
            } else {
                uriString
            }
        }.let { "$it#$subPage/" }

    }
}
