/*
 * Saves and loads the whole ComplianceModuleData object as one unit.
 */
package app.compliance.data.storage

import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleData

internal interface PersistenceController {

    fun saveModuleData(moduleData: ComplianceModuleData)

    fun loadModuleData(): ComplianceModuleData
}
