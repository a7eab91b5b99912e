/*
 * Assembles the map of common query parameters sent with network requests, describing the app
 * build, device hardware and screen, network path, consent and account, and optionally signing
 * them. generateCommonParams and generateSignatureParams both fetch the UID through the suspending
 * fetchUid and then work synchronously; generateCommonParams hands it to createQueryParams, which
 * reads every value afresh on each call. When a CommonQueryParams is given, the signature pair "s"
 * and "t" is computed from it, the UID and the current time, and merged into the same map.
 */
package app.cache

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.res.ResourcesCompat
import com.ixtenix.sabretooth.R
import app.cache.info.CommonQueryParams
import app.cache.info.SignatureProvider
import app.device.AccountManager
import app.device.info.AppInfo
import app.device.info.SensorType
import app.util.PlayStoreChecker
import app.util.queryIntentActivitiesCompat
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking

internal class CommonQueryParamsProviderImpl(
    private val context: Context,
    private val config: Config,
    private val compliance: Compliance,
    private val environmentInfo: AppInfo,
    private val accountManager: AccountManager,
    private val signatureProvider: SignatureProvider,
    private val connectivityObserver: ConnectivityObserver
) : CommonQueryParamsProvider {

    /**
     * Resolved once on first use; getIdentifier returns 0 when the package has no string resource
     * of that name, so the value is then null and "nALV" is left out.
     */
    private val implementationVersion: String? by lazy {
        context.resources.getIdentifier("o7inventory_implementation_version", "string", context.packageName)
            .takeIf { it != 0 }?.let { context.resources.getString(it) }
    }

    override suspend fun generateSignatureParams(
        commonParams: CommonQueryParams,
        timestamp: Long
    ): Map<String, Any?> {
        val uid = environmentInfo.fetchUid()
        val signature = signatureProvider.generateSignature(
            params = commonParams,
            uid = uid,
            timestamp = timestamp
        )

        // The timestamp passed in is both signed and returned as "t", so the two always match.
        return mapOf(
            "s" to signature,
            "t" to timestamp
        )
    }

    override suspend fun generateCommonParams(queryParams: CommonQueryParams?): Map<String, Any?> {
        val uid = environmentInfo.fetchUid()
        return createQueryParams(queryParams, uid)
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    override fun createQueryParams(queryParams: CommonQueryParams?, uid: String?): Map<String, Any?> {
        val queries = mutableMapOf<String, Any?>()
        // The offset is in milliseconds and is truncated to whole seconds, e.g. 19,800,000 ms
        // gives 19800.
        val offSet = TimeUnit.MILLISECONDS.toSeconds(environmentInfo.deviceInfo.timeZoneOffset.toLong())
        val deviceInfo = environmentInfo.deviceInfo
        // runBlocking lets this non-suspending method wait for the suspending locale lookup,
        // holding the calling thread until it returns.
        val clientCountry = runBlocking { config.getLocale()?.clientCountryCode }
        queries["aId"] = environmentInfo.appId
        queries["aV"] = environmentInfo.platformVersion
        queries["p"] = environmentInfo.platform
        queries["lV"] = environmentInfo.libraryVersion
        queries["pLV"] = environmentInfo.libraryVersion
        implementationVersion?.let {
            queries["nALV"] = it
        }
        queries["cMV"] = compliance.complianceConfigVersion
        queries["u"] = uid
        queries["lC"] = environmentInfo.buildId

        // The country from config wins; the device's own countryCode is used only when config has
        // no locale or no country code.
        queries["cCF"] = clientCountry ?: environmentInfo.countryCode
        queries["dM"] = deviceInfo.model
        queries["dTM"] = deviceInfo.totalMemoryMb
        queries["oV"] = deviceInfo.releaseVersion
        queries["cABI"] = deviceInfo.primaryAbi

        // Proxy is checked first, so a proxied VPN reports "p"; "n" is sent only when neither
        // holds.
        queries["aIT"] = when {
            connectivityObserver.isProxyConfigured -> "p"
            connectivityObserver.isVpn -> "v"
            else -> "n"
        }

        with(deviceInfo.screenSize) {
            queries["dW"] = width
            queries["dH"] = height
            queries["sSF"] = ResourcesCompat.getFloat(context.resources, R.dimen.felis_be_screen_scale_factor).toString()
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale, e.g. size 5 and
            // dpi 420 give "5,420".
            queries["sSFa"] = String.format(Locale.ENGLISH, "%d,%d", size, dpi)
        }
        queries["tZO"] = offSet
        // The key is omitted, not set to null, when no consent flag is stored.
        compliance.preferenceStore.getConsentFlag()?.let { queries["aGP"] = it }
        queries["sdk"] = deviceInfo.sdkInt.toString()
        queries["gE"] = deviceInfo.hasFeature(SensorType.Gyroscope)
        queries["hGSI"] = PlayStoreChecker.isInstalledFromPlayStore(context)
        // hAMU is true when at least one installed activity can handle a market details link for
        // this package.
        val uri = Uri.parse("market://details?id=${context.packageName}")
        val mIntent = Intent(Intent.ACTION_VIEW, uri)
        val results = context.packageManager.queryIntentActivitiesCompat(mIntent)
        queries["hAMU"] = !results.isEmpty()

        accountManager.getAccountId()?.let {
            queries["acId"] = it
        }

        // Signature entries are added last, so they override any "s" or "t" already in the map;
        // with null queryParams the map is unsigned.
        if (queryParams != null) {
            val timestamp = System.currentTimeMillis()
            val signature = signatureProvider.generateSignature(
                params = queryParams,
                uid = uid,
                timestamp = timestamp
            )
            val signatureParams = mapOf(
                "s" to signature,
                "t" to timestamp
            )
            queries.putAll(signatureParams)
        }

        return queries
    }
}
