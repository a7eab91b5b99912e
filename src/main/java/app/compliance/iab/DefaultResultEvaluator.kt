/*
 * Inherits every check from OptOutChecker and replaces only data collection. That check passes
 * exactly when sharedPreferencesData reports privacy consent as passed.
 */
package app.compliance.iab

import app.compliance.data.ComplianceSource
import app.compliance.data.storage.ComplianceDataController
import app.compliance.model.ComplianceCheckResult
import compliance.evaluator.factory.EvaluatorFactory
import f.e.b.b.k.b.d.keys.ComplianceStorage

class DefaultResultEvaluator(
    systemDataProvider: ComplianceSource,
    dataController: ComplianceDataController,
    sharedPreferencesData: ComplianceStorage,
    evaluatorFactory: EvaluatorFactory
) : OptOutChecker(
    systemDataProvider,
    dataController,
    sharedPreferencesData,
    evaluatorFactory
) {
    override fun isDataCollectionAllowed(): ComplianceCheckResult {
        // Only the boolean is passed, so no fail reason is given here, unlike the denials in
        // AndroidContextEvaluator.
        return ComplianceCheckResult(sharedPreferencesData.isPrivacyConsentPassed())
    }
}
