/*
 * Declares reads and writes of the compliance module's stored configuration, IAB global vendor
 * list, non-IAB vendors and preference payload, plus a generic JSON conversion. Stored state and
 * the payload map onto each other, so persisting a payload updates the values the getters return.
 */
package app.compliance.data.storage

import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.NonIabVendor

interface ComplianceDataController {

    /**
     * Serializes any value using the given class to pick the adapter.
     */
    fun <T> toJson(clazz: Class<T>, anyClass: T): String

    fun setModuleConfig(config: ComplianceModuleConfig)

    fun getModuleConfig(): ComplianceModuleConfig

    fun getModuleConfigJson(): String

    fun persistPreferences(payload: PreferenceCollectorPayload)

    fun setNonIabVendors(nonIabVendorList: List<NonIabVendor>)

    /**
     * Combines the current stored state into one payload, the same type persistPreferences
     * accepts.
     */
    fun getPreferenceCollectorPayload(): PreferenceCollectorPayload

    fun getGlobalVendorList(): GlobalVendorList

    fun setGlobalVendorList(globalVendorList: GlobalVendorList)

    fun getNonIabVendors(): List<NonIabVendor>
}
