/*
 * Inherits every check from OptOutChecker and replaces only app rating. That check defers to the
 * inherited createResultForCheck for the RATE_APP check, so the outcome follows how that stored
 * check is set up.
 */
package app.compliance.iab

import app.compliance.data.ComplianceSource
import app.compliance.data.storage.ComplianceDataController
import app.compliance.model.ComplianceCheckResult
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks
import compliance.evaluator.factory.EvaluatorFactory
import f.e.b.b.k.b.d.keys.ComplianceStorage

class RateAppEvaluator(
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
    override fun isAppRatingAllowed(appIdentifier: String?): ComplianceCheckResult {
        // appIdentifier is ignored, so any identifier, including null, gets the same result.
        return createResultForCheck(ComplianceChecks.RATE_APP)
    }
}
