/*
 * Keeps one ComplianceModuleData in memory, loaded from PersistenceController on first access, and
 * writes the whole object back after each change. Getters read fields of that cached object, and
 * setters change a field and then call saveModuleData. getPreferenceCollectorPayload merges the
 * cached config, vendor lists and ComplianceStorage entries into one payload. persistPreferences
 * splits a payload back into those same stores. JSON output goes through the injected
 * JsonSerializer.
 */
package app.compliance.data.storage

import f.e.b.b.k.b.d.keys.ComplianceStorage
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleData
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import felis.provider.Logs
import org.slf4j.MarkerFactory

internal class ComplianceDataControllerImpl(
    private val persistenceController: PersistenceController,
    private val sharedPreferencesDataProvider: ComplianceStorage,
    private val jsonParser: JsonSerializer
) : ComplianceDataController {

    /**
     * Loaded once, on the first getModuleData call; later setters mutate this same instance, so it
     * is never read from persistence again.
     */
    private val lazyModuleData: Lazy<ComplianceModuleData> = lazy {
        persistenceController.loadModuleData()
    }

    override fun <T> toJson(clazz: Class<T>, anyClass: T): String = jsonParser.toJson(clazz, anyClass)

    override fun setModuleConfig(config: ComplianceModuleConfig) {
        // Mutates the cached object first, then saves the entire module data, not only the config.
        getModuleData().config = config
        persistenceController.saveModuleData(getModuleData())
    }

    override fun getModuleConfig(): ComplianceModuleConfig = getModuleData().config

    override fun getModuleConfigJson(): String {
        return toJson(ComplianceModuleConfig::class.java, getModuleConfig())
    }

    override fun getGlobalVendorList(): GlobalVendorList = getModuleData().globalVendorList

    override fun setGlobalVendorList(globalVendorList: GlobalVendorList) {
        getModuleData().globalVendorList = globalVendorList
        persistenceController.saveModuleData(getModuleData())
    }

    /**
     * Config-derived fields come from the cached config, while localStorage holds whatever
     * ComplianceStorage.getNonEmptyPreferences returns.
     */
    override fun getPreferenceCollectorPayload(): PreferenceCollectorPayload {
        val config = getModuleConfig()
        val nonIabVendors = getNonIabVendors()
        val localStorage = sharedPreferencesDataProvider.getNonEmptyPreferences()
        val globalVendorList = getGlobalVendorList()
        return PreferenceCollectorPayload(
            activeRegulation = config.activeRegulation,
            complianceModuleVersion = config.complianceModuleVersion,
            subjectPreferenceCollectors = config.subjectPreferenceCollectors,
            subjectPreferences = config.subjectPreferences,
            complianceChecks = config.complianceChecks,
            nonIabVendors = nonIabVendors,
            localStorage = localStorage,
            globalVendorList = globalVendorList
        )
    }

    override fun persistPreferences(payload: PreferenceCollectorPayload) {
        // Logger and marker are fetched and the message is built, but nothing is logged.
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        val message = "persistPreferenceCollectorPayload: $payload"
        // A null vendor list leaves the stored list as it is; an empty list replaces it.
        payload.nonIabVendors?.let {
            getModuleData().nonIabVendorList = it
            persistenceController.saveModuleData(getModuleData())
        }
        ComplianceModuleConfig(
            payload.activeRegulation,
            payload.complianceModuleVersion,
            payload.subjectPreferenceCollectors,
            payload.subjectPreferences,
            payload.complianceChecks
        ).also {
            // Only the subject preferences of the stored config are replaced.
            getModuleData().config.subjectPreferences = it.subjectPreferences
            // This reassigns the same cached config and saves it, so every call writes to
            // persistence at least once here.
            setModuleConfig(getModuleData().config)
        }

        // Null localStorage or globalVendorList is skipped. Each non-null part triggers its own
        // write, so one call can save module data up to three times.
        payload.localStorage?.let { sharedPreferencesDataProvider.putValues(it) }
        payload.globalVendorList?.let { setGlobalVendorList(it) }
    }

    override fun setNonIabVendors(nonIabVendorList: List<NonIabVendor>) {
        getModuleData().nonIabVendorList = nonIabVendorList
        persistenceController.saveModuleData(getModuleData())
    }

    override fun getNonIabVendors(): List<NonIabVendor> {
        // A fresh empty list is returned when nothing is stored; it is not put into the module
        // data.
        return getModuleData().nonIabVendorList  ?: mutableListOf()
    }

    private fun getModuleData() = lazyModuleData.value
}
