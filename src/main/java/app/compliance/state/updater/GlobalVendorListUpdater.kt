/*
 * Decides whether the stored TCF global vendor list is stale and, when it is, downloads a new
 * copy. needsUpdate finds the collector with id consent_tcf20 in the module config. The first time
 * no vendor list version is stored, it seeds storage from the bundled globalVendorList.json. It
 * then compares the payload's policy version and vendor list version with the stored list.
 * updateState fetches the list from the URL in that same payload, with retry and backoff, and
 * overwrites the stored copy through persistenceController.
 */
package app.compliance.state.updater

import android.content.Context
import analytics.core.Analytics
import felis.provider.Logs
import app.compliance.model.SubjectContext
import app.net.http.HttpMethod
import app.compliance.data.storage.ComplianceDataController
import app.compliance.data.storage.JsonSerializer
import f.e.b.b.k.b.d.keys.ComplianceStorage
import app.compliance.event.PayloadType
import app.compliance.event.StorageLocation
import compliance.core.state.RetryUtils
import com.ixtenix.compliance.api.service.networking.NetworkingService
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import java.io.BufferedReader
import org.slf4j.MarkerFactory

internal class GlobalVendorListUpdater(
    analytics: Analytics,
    context: Context,
    networkingService: NetworkingService,
    sharedPreferencesDataProvider: ComplianceStorage,
    persistenceDataController: ComplianceDataController,
    jsonParser: JsonSerializer
) : BaseStateUpdater(
    analytics, sharedPreferencesDataProvider, jsonParser
) {

    companion object {
        /**
         * Asset path of the bundled vendor list, read through the app's assets only when no vendor
         * list version is stored yet.
         */
        private const val LOCAL_GLOBAL_VENDOR_LIST_JSON_PATH = "globalVendorList.json"

        // Keys in the TCF collector payload
        private const val GLOBAL_VENDOR_LIST_URL_KEY = "gVLU"

        private const val GLOBAL_VENDOR_LIST_VERSION_KEY = "gVLV"

        private const val PUBLISHER_POLICY_VERSION_KEY = "pV"
    }

    private val appContext = context
    private val networkingService = networkingService
    private val persistenceController = persistenceDataController
    private val jsonParser = jsonParser
    /**
     * Reports the second of the two UpdateStage values as this updater's stage.
     */
    override val stage: UpdateStage = UpdateStage.SECOND
    override val payloadType: PayloadType = PayloadType.GDPR_TCF20_GLOBAL_VENDOR_LIST

    override fun needsUpdate(subjectContext: SubjectContext): Boolean {
        Logs.logger()
        MarkerFactory.getMarker("Compliance")

        // With no TCF collector in the module config there is no remote version to compare, so no
        // update is requested.
        val tcfCollector: SubjectPreferenceCollector? = findTcfCollector()
        if (tcfCollector == null) {
            Logs.logger()
            MarkerFactory.getMarker("Compliance")
            return false
        }

        val localGvlVersionInfo = persistenceController.getGlobalVendorList()
        val globalVendorListVersion =
            localGvlVersionInfo.vendorListVersion

        // Seeds from the bundled asset so the comparisons below always have a local list; a failed
        // asset read or a null parse result throws here.
        if (globalVendorListVersion == null) {
            persistenceController.setGlobalVendorList(
                jsonParser.fromJson(
                    GlobalVendorList::class.java,
                    appContext.resources.assets.open(LOCAL_GLOBAL_VENDOR_LIST_JSON_PATH)
                        .bufferedReader()
                        .use(BufferedReader::readText))!!
            )
        }

        val policyVersion = persistenceController.getGlobalVendorList().tcfPolicyVersion
        // A payload value that is present but not a number makes this cast throw. A missing key
        // gives null and skips the check.
        val remotePolicyVersion = (findTcfCollector()?.payload?.get(PUBLISHER_POLICY_VERSION_KEY) as Number?)?.toInt()
        // Example: stored tcfPolicyVersion 2 and payload pV 4 gives true; pV 2 or a missing key
        // falls through to the vendor list version check.
        if (remotePolicyVersion != null && remotePolicyVersion > policyVersion) {
            Logs.logger()
            MarkerFactory.getMarker("Compliance")
            return true
        }

        // Relies on the seeding above; if the stored list still has no vendorListVersion, the !!
        // throws.
        val localGvlVersion = persistenceController.getGlobalVendorList().vendorListVersion!!
        val remoteGvlVersion = (findTcfCollector()?.payload?.get(GLOBAL_VENDOR_LIST_VERSION_KEY) as Number?)?.toInt()
        // Example: stored version 150 with gVLV 152 requests an update, while gVLV 150 or 149 does
        // not; a non-number value makes the cast throw as for pV.
        if (remoteGvlVersion != null && remoteGvlVersion > localGvlVersion) {
            Logs.logger()
            MarkerFactory.getMarker("Compliance")
            return true
        }

        Logs.logger()
        MarkerFactory.getMarker("Compliance")
        return false
    }

    override suspend fun updateState(subjectContext: SubjectContext): StorageLocation {
        Logs.logger()
        MarkerFactory.getMarker("Compliance")

        // The URL is looked up inside the retried block, so a missing collector, payload or URL
        // makes the !! throw there.
        return RetryUtils.retryWithBackoff {
            networkingService.fetch(HttpMethod.GET, getRemoteGvlUrl()!!)
        }.let { inputStream ->
            persistenceController.setGlobalVendorList(
                inputStream.readJson(GlobalVendorList::class.java)
            )

            StorageLocation.REMOTE
        }

    }

    /**
     * Returns the first collector whose id is consent_tcf20, or null when the config lists no
     * collectors or none match; each call reads the module config again.
     */
    private fun findTcfCollector(): SubjectPreferenceCollector? =
        persistenceController.getModuleConfig().subjectPreferenceCollectors?.find { it.id == "consent_tcf20" }

    /**
     * Gives null without a collector or payload; a payload lacking gVLU, or holding a non-String
     * there, makes the cast throw.
     */
    private fun getRemoteGvlUrl(): String? {
        val tcfCollector = findTcfCollector() ?: return null
        return tcfCollector.payload?.let { it[GLOBAL_VENDOR_LIST_URL_KEY] as String }
    }
}
