/*
 * Keeps the stored compliance module config current. needsUpdate decides whether a refresh is due,
 * and updateState (run through the base update()) posts the stored module config to the evaluate
 * endpoint and saves the parsed response. needsUpdate reads three stored values that updateState
 * writes: home country, last success timestamp and last known version code. So a successful run
 * clears each trigger until the interval passes, the country differs or the version code rises.
 * After saving the new config, updateState derives the compliance mode from its collectors.
 */
package app.compliance.state.updater

import analytics.core.Analytics
import f.e.b.b.k.b.d.keys.ComplianceDataKey
import f.e.b.b.k.b.d.keys.ComplianceStateKey
import app.compliance.data.storage.ComplianceDataController
import app.compliance.data.storage.JsonSerializer
import app.compliance.event.PayloadType
import app.compliance.event.StorageLocation
import app.compliance.model.SubjectContext
import app.compliance.preferences.PreferenceCollectionController
import compliance.core.state.RetryUtils
import app.links.AppVersion
import felis.provider.Logs
import app.net.http.HttpMethod
import app.utils.getUserCountryCodeOverride
import app.utils.isCountryCodeOverrideEnabled
import com.ixtenix.compliance.api.service.networking.NetworkingService
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import f.e.b.b.k.b.d.keys.ComplianceStorage
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.slf4j.MarkerFactory

class ComplianceStateUpdater(
    analytics: Analytics,
    jsonParser: JsonSerializer,
    private val networkingService: NetworkingService,
    private val sharedPreferencesDataProvider: ComplianceStorage,
    private val persistenceDataController: ComplianceDataController,
    private val timeLimitHelper: UpdaterDefaults,
    private val preferenceCollectorController: PreferenceCollectionController
) : BaseStateUpdater(
    analytics,
    sharedPreferencesDataProvider,
    jsonParser
) {
    override val stage: UpdateStage = UpdateStage.FIRST

    override val payloadType: PayloadType = PayloadType.COMPLIANCE_MODULE_PAYLOAD

    /**
     * 86,400,000 ms is 24 hours. A stored success timestamp at least this old counts as expired.
     */
    private val updateIntervalMillis: Long = 86_400_000L

    override fun needsUpdate(subjectContext: SubjectContext): Boolean {

        Logs.logger().debug(MarkerFactory.getMarker("Compliance"), "Checking if module config needs to be updated")

        var needsUpdate = false

        // Plain inequality, so a null on one side and a country on the other also counts as
        // changed.
        val isCountryChanged = sharedPreferencesDataProvider.getString(ComplianceDataKey.HOME_COUNTRY.key) != subjectContext.homeCountry

        val lastUpdatedTimestamp = sharedPreferencesDataProvider.getLong(ComplianceStateKey.COMPLIANCE_DATA_UPDATED_TIMESTAMP.key)
        // A negative stored timestamp is treated as no previous success, which forces a refresh.
        val isExpired = if (lastUpdatedTimestamp < 0L) {
            Logs.logger().debug(MarkerFactory.getMarker("Compliance"), "No previous update timestamp")
            true
        } else {
            val elapsedMillis = System.currentTimeMillis() - lastUpdatedTimestamp
            Logs.logger().debug(
                MarkerFactory.getMarker("Compliance"),
                "Time since last update: ${TimeUnit.MILLISECONDS.toSeconds(elapsedMillis)} s"
            )
            // Example: a last success 90,000,000 ms ago gives 90,000,000 >= 86,400,000, so the
            // config is expired. One 3,600,000 ms ago is not.
            elapsedMillis >= updateIntervalMillis
        }

        val lastKnownVersionCode = sharedPreferencesDataProvider.getLong(ComplianceStateKey.LAST_KNOWN_VERSION_CODE.key)
        // Only a higher installed version code triggers an update. An equal or lower one does not.
        val isAppVersionUpdated = if (AppVersion.getVersionCode(sharedPreferencesDataProvider.context) > lastKnownVersionCode) {
            Logs.logger().debug(MarkerFactory.getMarker("Compliance"), "App version updated")
            true
        } else false

        // Any one of the three triggers is enough.
        if (isCountryChanged || isExpired || isAppVersionUpdated ) {
            needsUpdate = true
            Logs.logger().debug(
                MarkerFactory.getMarker("Compliance"),
                "Module config needs to be updated: isCountryChanged=$isCountryChanged, isExpired=$isExpired, isAppVersionUpdated=$isAppVersionUpdated"
            )
        } else {
            Logs.logger().debug(
                MarkerFactory.getMarker("Compliance"),
                "Module config does not need to be updated: isCountryChanged=$isCountryChanged, isExpired=$isExpired, isAppVersionUpdated=$isAppVersionUpdated"
            )
        }
        return needsUpdate
    }

    @Throws(IOException::class)
    override suspend fun updateState(subjectContext: SubjectContext): StorageLocation {
        Logs.logger().debug(MarkerFactory.getMarker("Compliance"), "Fetching module config from remote")

        // Update country code
        sharedPreferencesDataProvider.putValue(
            ComplianceDataKey.HOME_COUNTRY.key,
            subjectContext.homeCountry
        )

        // The home country is stored before this fetch. If the fetch fails, the new country is
        // already recorded, so the next needsUpdate sees no country change; expiry and version
        // triggers still apply. Each attempt inside the block re-reads the stored values, so a
        // retry uses the latest module config as the body.
        val jsonObjectInputStream = RetryUtils.retryWithBackoff {

            val moduleConfigJsonString = persistenceDataController.getModuleConfigJson()
            Logs.logger().debug(MarkerFactory.getMarker("Compliance"), "Module config json: $moduleConfigJsonString")

            val preferencesJsonString = sharedPreferencesDataProvider.getNonEmptyPreferences()
            Logs.logger().debug(MarkerFactory.getMarker("Compliance"), "Non empty preferences json: $preferencesJsonString")

            val nonIabVendorsJsonString = persistenceDataController.getNonIabVendors()
            Logs.logger().debug(MarkerFactory.getMarker("Compliance"), "Non IAB vendors json: $nonIabVendorsJsonString")

            // If retryWithBackoff ends by throwing a RetryException, the base update() maps its
            // type to a network failure kind.
            val response = networkingService.fetch(
                method = HttpMethod.POST,
                url = "/rest/compliance/v1/evaluate",
                body = moduleConfigJsonString, // POST body
                params = getParams(subjectContext),
                commonParamsUid = "00000000-0000-0000-0000-000000000000"
            )

            response
        }

        // The whole response body is parsed as a ComplianceModuleConfig. An exception here ends
        // updateState before the timestamp, config, mode or version code is written, so the next
        // needsUpdate still sees the previous timestamp.
        val moduleConfig = jsonObjectInputStream.readJson(ComplianceModuleConfig::class.java)!!

        Logs.logger().debug(MarkerFactory.getMarker("Compliance"), "Module config fetched successfully")

        // Update last successful request timestamp
        sharedPreferencesDataProvider.putValue(
            ComplianceStateKey.COMPLIANCE_DATA_UPDATED_TIMESTAMP.key,
            System.currentTimeMillis()
        )

        // Saved after the success timestamp. The collector check below reads the config back
        // through getModuleConfig rather than using moduleConfig directly.
        persistenceDataController.setModuleConfig(moduleConfig)

        // Updating the Compliance Mode preference on Module Evaluation API response
        val mandatoryToShowCollector = persistenceDataController.getModuleConfig().subjectPreferenceCollectors?.firstOrNull { collector ->
            collector.show && collector.mandatoryToShow && preferenceCollectorController.isCollectorEligible(collector)
        }

        // PROTECTED when some collector has both show and mandatoryToShow true and is also
        // eligible by preferenceCollectorController. A null collector list or no such collector
        // gives UNPROTECTED. The base update() puts this mode in the completed event.
        val complianceMode = if (mandatoryToShowCollector == null) {
            ComplianceMode.UNPROTECTED
        } else {
            ComplianceMode.PROTECTED
        }
        sharedPreferencesDataProvider.setComplianceMode(complianceMode)

        // Update last known version code
        sharedPreferencesDataProvider.putValue(
            ComplianceStateKey.LAST_KNOWN_VERSION_CODE.key,
            AppVersion.getVersionCode(sharedPreferencesDataProvider.context).toLong()
        )

        // Every successful run reports REMOTE, which the base class logs as "remote".
        return StorageLocation.REMOTE
    }

    // Query parameters for the evaluate request: home country and, when enabled, the country and region overrides
    private fun getParams(subjectContext: SubjectContext): Map<String, String> {
        // LinkedHashMap keeps insertion order: hC, then cCO, then regionOverride.
        val params = LinkedHashMap<String, String>()
        // A null home country leaves hC out entirely rather than sending an empty value.
        subjectContext.homeCountry?.let { params["hC"] = it }
        // Override parameters are added only when the override flag is on, and each one only when
        // its value is non-null.
        if (sharedPreferencesDataProvider.context.isCountryCodeOverrideEnabled()) {
            sharedPreferencesDataProvider.context.getUserCountryCodeOverride()?.let { params["cCO"] = it }
            // Read from the "prefs" preferences file in mode 0 (private); a missing key gives
            // null, so no regionOverride parameter is sent.
            val regionOverride = sharedPreferencesDataProvider.context
                .getSharedPreferences("prefs", 0)
                .getString("regionOverride", null)
            Logs.logger().debug(MarkerFactory.getMarker("CountryManager"), "getRegionOverride: {} ", regionOverride)
            regionOverride?.let { params["regionOverride"] = it }
        }
        return params
    }
}
