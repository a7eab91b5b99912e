/*
 * Resolves app and event host lists by putting any server-provided list before a default list,
 * which comes from a comma-separated system property or from the built-in regional lists. The
 * hostname executor it creates stores the winning host in SharedPreferences. getBaseUrl reads that
 * stored host before anything else, and clear removes it.
 */
package app.cache.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.config.model.ServiceUrls
import app.context.wiring.ActivityGate
import app.util.StoreChecks
import java.util.Locale

class PrefsServiceDiscovery(
    private val context: Context,
    private val applicationState: ActivityGate,
    private val prefs: dagger.Lazy<SharedPreferences>
) : ServiceDiscovery {

    /**
     * The onSuccess lambda persists the host that answered, so later getBaseUrl calls return it
     * ahead of the setting and the regional default.
     */
    override fun createHostnameExecutor(serviceUrls: ServiceUrls?): HostnameBackoffExecutor {
        return HostnameBackoffExecutor(
            applicationState,
            getHostNames(serviceUrls),
            onSuccess = { hostname ->
                prefs.get().edit {
                    putString(PREF_APP_BASE_URL, hostname)
                }
            }
        )
    }

    override fun clear() {
        prefs.get().edit { remove(PREF_APP_BASE_URL) }
    }

    /**
     * Provider hosts come before the defaults in the merged list, so the backoff executor tries
     * them first.
     */
    override fun getHostNames(serviceUrls: ServiceUrls?): List<String> {
        val providerList = serviceUrls?.appHostnameProviderList
        val defaults = hostsSetting(APP_HOSTS_SETTING)
            ?: if (isChineseRegion()) DefaultUrls.appHostsChina else DefaultUrls.appHostsGlobal
        return mergeHosts(providerList, defaults)
    }

    /**
     * Precedence: the remembered host, then the first entry of the system-property setting, then
     * the first built-in regional host.
     */
    override fun getBaseUrl(): String {
        return prefs.get().getString(PREF_APP_BASE_URL, null)
            ?: hostsSetting(APP_HOSTS_SETTING)?.first()
            ?: if (isChineseRegion()) DefaultUrls.appHostsChina[0] else DefaultUrls.appHostsGlobal[0]
    }

    override fun createFallbackExecutor(serviceUrls: ServiceUrls?): UrlFallbackExecutor {
        val providerList = serviceUrls?.analyticsUrlProviderList
        val defaults = hostsSetting(EVENT_HOSTS_SETTING)
            ?: if (isChineseRegion()) DefaultUrls.eventHostsChina else DefaultUrls.eventHostsGlobal
        return UrlFallbackExecutor(mergeHosts(providerList, defaults))
    }

    /**
     * The setting that points the publisher's backend at a reachable host in place of the built-in
     * defaults (runs and tests on this machine): comma-separated URLs in a system property.
     */
    private fun hostsSetting(key: String): List<String>? =
        System.getProperty(key)?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.ifEmpty { null }

    /**
     * Either a Chinese default-locale language or the StoreChecks result selects the China lists.
     */
    private fun isChineseRegion(): Boolean {
        val language = Locale.getDefault().language
        return language.startsWith("zh") || StoreChecks.isChinaGeneralStore(context)
    }

    /**
     * toSet keeps insertion order and drops later duplicates. For example, provider [a, b] and
     * defaults [b, c] give [a, b, c]. A null provider list leaves just the defaults.
     */
    private fun mergeHosts(providerList: List<String>?, defaults: List<String>): List<String> {
        return (providerList.orEmpty() + defaults).toSet().toList()
    }

    companion object {
        private const val PREF_APP_BASE_URL = "ServiceDiscovery.appBaseUrl"
        const val APP_HOSTS_SETTING = "felis.appHosts"
        const val EVENT_HOSTS_SETTING = "felis.eventHosts"
    }
}
