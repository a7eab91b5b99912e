/*
 * An AdErrorListener built from the app Context and several platform services; at construction it
 * resolves the names in a string array into drawable resource IDs within the app's own package.
 */
package app.di.providers

import android.content.Context
import app.device.info.AppInfo
import com.ixtenix.sabretooth.R
import ad.core.callback.AdErrorListener
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session

internal class AppContextServiceImpl(
    context: Context,
    connectivityObserver: ConnectivityObserver,
    installedAppsProvider: InstalledAppsProvider,
    appInfo: AppInfo,
    compliance: Compliance,
    config: Config,
    billing: Billing,
    session: Session
) : AdErrorListener {

    init {
        // Collects the drawables listed as offline banners that exist in this package.
        val offlineBankImages = mutableListOf<Int>()
        context.resources.apply {
            // getIdentifier returns 0 for a name with no matching drawable, so takeIf drops it
            // instead of adding 0; three names with one misspelled yield two IDs.
            getStringArray(R.array.felis_inventory_offline_banners).forEach { name ->
                getIdentifier(name, "drawable", context.packageName).takeIf { it > 0 }
                    ?.apply { offlineBankImages.add(this) }
            }
        }
    }
}
