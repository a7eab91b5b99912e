/*
 * Adds to BaseComplianceChecker a yes/no check for vendors outside the IAB list, combining the
 * vendors stored by ComplianceDataController with a fixed default list. It holds no state of its
 * own, and subclasses inherit it.
 */
package app.compliance.iab

import app.compliance.data.ComplianceSource
import app.compliance.data.storage.ComplianceDataController
import compliance.checker.BaseComplianceChecker
import compliance.evaluator.factory.EvaluatorFactory
import f.e.b.b.k.b.d.keys.ComplianceStorage

abstract class BaseRegulationChecker(
    systemDataProvider: ComplianceSource,
    persistenceDataController: ComplianceDataController,
    sharedPreferencesData: ComplianceStorage,
    evaluatorFactory: EvaluatorFactory
) : BaseComplianceChecker(
    systemDataProvider, persistenceDataController, sharedPreferencesData, evaluatorFactory
) {

     /**
      * Example: a stored "Firebase" entry with consent false gives false; with no stored entry,
      * "Firebase" gives true and "Other" gives false. find takes the first entry with a matching
      * id.
      */
     fun isNonIabVendorAllowed(vendorId: String?): Boolean {
        // A null id is allowed without reading stored vendors.
        if (vendorId == null) {
            return true
        }
        // Stored vendor consent wins; unknown vendors are allowed only if they are opted in by default
        return persistenceDataController.getNonIabVendors().find { it.id == vendorId }?.consent
            ?: when (vendorId) {
                "Gamecenter", "DreamingOf13plus", "Firebase", "AppsFlyer", "Subscription", "Outfit7", "YouTube" -> true
                else -> false
            }
    }
}
