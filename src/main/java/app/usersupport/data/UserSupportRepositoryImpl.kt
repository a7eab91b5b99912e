/*
 * Implements the user support repository on top of the injected SharedPreferences and network
 * component. The pending-message flag is read with a default of false and written with apply(), so
 * the write reaches disk asynchronously. Destination URLs are the caller's URL plus the common
 * query parameters, the service base URL and, for one store, an extra flag.
 */
package app.usersupport.data

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import app.cache.info.CommonQueryParams.QueryParamsScope
import app.component.NetworkComponent
import app.util.StoreChecks

internal class UserSupportRepositoryImpl(
    private val networkUtils: NetworkComponent,
    private val sharedPreferences: SharedPreferences,
    private val context: Context
) : UserSupportRepository {

    companion object {
        /**
         * Must match the key used by the preferences factory, or the flag it copied from the
         * legacy file would not be read here.
         */
        private const val KEY_USER_SUPPORT_SHOULD_SHOW_PENDING_MESSAGE = "shouldShowPendingMessage"
    }

    override fun isPendingMessageShown(): Boolean {
        return sharedPreferences.getBoolean(KEY_USER_SUPPORT_SHOULD_SHOW_PENDING_MESSAGE, false)
    }

    override fun setPendingMessageShown(shown: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_USER_SUPPORT_SHOULD_SHOW_PENDING_MESSAGE, shown).apply()
    }

    override suspend fun getDestinationUrl(url: String): String {
        return Uri.parse(url).buildUpon().apply {
            // every common query parameter is appended to the destination url
            val params = networkUtils.commonQueryParamsProvider
                .generateCommonParams(QueryParamsScope.UserSupport)
            for (key in params.keys) {
                // A null parameter value becomes the text "null" through toString(), not an empty
                // value.
                appendQueryParameter(key, params[key].toString())
            }
            // Uri.Builder appends, so a key already present in the URL or the common params
            // appears twice instead of being replaced.
            appendQueryParameter("bH", networkUtils.serviceDiscovery.getBaseUrl())
            // Only when this check passes does the URL get csm=true; otherwise the parameter is
            // absent.
            if (StoreChecks.isChinaGeneralStore(context)) {
                appendQueryParameter("csm", "true")
            }
        }.build().toString()
    }
}
