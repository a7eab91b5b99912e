/*
 * Chooses which ComplianceChecker to build from two stored inputs: first the compliance mode in
 * ComplianceStorage, then the active regulation in the module config. Each createChecker call
 * reads both again and returns a new checker, so a checker keeps the class chosen when it was
 * created. Every checker gets the same four held dependencies, and only AndroidContextEvaluator
 * also gets the Context.
 */
package compliance.checker2

import android.content.Context
import app.compliance.data.ComplianceSource
import app.compliance.data.storage.ComplianceDataController
import app.compliance.iab.AndroidContextEvaluator
import app.compliance.iab.CcpaChecker
import app.compliance.iab.DefaultResultEvaluator
import app.compliance.iab.FallbackComplianceChecker
import app.compliance.iab.IabComplianceChecker
import app.compliance.iab.OptOutChecker
import app.compliance.iab.RateAppEvaluator
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.data.internal.persistence.model.Regulations
import compliance.evaluator.factory.EvaluatorFactory
import f.e.b.b.k.b.d.keys.ComplianceStorage

/**
 * Factory responsible for creating the correct ComplianceChecker implementation
 * based on the regulations configuration or the protected compliance mode.
 */
class ComplianceCheckerFactory(
    private val systemDataProvider: ComplianceSource,
    private val persistenceDataController: ComplianceDataController,
    private val sharedPreferencesDataProvider: ComplianceStorage,
    private val evaluatorFactory: EvaluatorFactory,
    private val context: Context,
) : ComplianceCheckerProvider {

    override fun createChecker(): ComplianceChecker {
        // PROTECTED mode overrides the configured regulation: with CCPA configured, PROTECTED
        // still yields DEFAULT.
        val regulations = if (sharedPreferencesDataProvider.getComplianceMode() == ComplianceMode.PROTECTED) {
            Regulations.DEFAULT
        } else {
            // A module config with no active regulation also falls back to DEFAULT.
            persistenceDataController.getModuleConfig().activeRegulation ?: Regulations.DEFAULT
        }
        // This when has no else branch, so a new Regulations value will not compile until it is
        // given a checker here.
        return when (regulations) {
            // An explicit DEFAULT, a missing regulation and PROTECTED mode all end up with this
            // checker.
            Regulations.DEFAULT -> DefaultResultEvaluator(
                systemDataProvider,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory,
            )

            // GDPR is the regulation the IAB TCF serves
            Regulations.IAB_EU, Regulations.GDPR -> IabComplianceChecker(
                systemDataProvider,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory,
            )

            // These four regulations share one checker, so changing FallbackComplianceChecker
            // changes all four.
            Regulations.FALLBACK, Regulations.LGPD, Regulations.COPPA, Regulations.ROTW -> FallbackComplianceChecker(
                systemDataProvider,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory,
            )

            // OptOutChecker rereads the OPT_OUT flag from this same storage on each check, so
            // opting out takes effect without a new checker.
            Regulations.OPT_OUT -> OptOutChecker(
                systemDataProvider,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory,
            )

            // CcpaChecker rereads the US privacy string on each check: "1YNN" passes and "1YYN"
            // fails.
            Regulations.CCPA -> CcpaChecker(
                systemDataProvider,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory,
            )

            Regulations.RATE_APP -> RateAppEvaluator(
                systemDataProvider,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory,
            )
            // Only this checker receives the Android Context; the others are built from the same
            // four dependencies.
            // PIPL consent is the privacy consent this checker reads
            Regulations.ANDROID_CONTEXT, Regulations.PIPL -> return AndroidContextEvaluator(
                systemDataProvider,
                persistenceDataController,
                sharedPreferencesDataProvider,
                evaluatorFactory,
                context,
            )
        }
    }
}
