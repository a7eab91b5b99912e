/*
 * Answers every compliance check with a ComplianceCheckResult whose value is false, except
 * isDataCollectionAllowed, which returns true. Vendor ids, null ones included, are ignored, so
 * results never vary by vendor. getRegulationInfo returns a default-constructed VendorInfo. Each
 * call builds a new result object.
 */
package compliance.api.noop

import app.compliance.model.ComplianceCheckResult
import app.compliance.model.VendorInfo
import com.ixtenix.compliance.api.ComplianceChecker

internal class NoOpComplianceChecker : ComplianceChecker {

    override fun getRegulationInfo(vendorId: String): VendorInfo {
        // A new VendorInfo with its default values on each call, whatever the vendor id.
        return VendorInfo()
    }

    override fun isAdvertisingUserDataSharingAllowed(vendorId: String?): ComplianceCheckResult {
        // False for any vendor id, including null.
        return ComplianceCheckResult(value = false)
    }

    override fun isTrackingAllowed(): ComplianceCheckResult {
        return ComplianceCheckResult(value = false)
    }

    override fun isThirdPartyAnalyticsAllowed(vendorId: String?): ComplianceCheckResult {
        return ComplianceCheckResult(value = false)
    }

    override fun isAppRatingAllowed(vendorId: String?): ComplianceCheckResult {
        return ComplianceCheckResult(value = false)
    }

    override fun isSubjectDataAllowed(vendorId: String): ComplianceCheckResult {
        return ComplianceCheckResult(value = false)
    }

    override fun isDataSharingAllowed(sourceVendorId: String): ComplianceCheckResult {
        return ComplianceCheckResult(value = false)
    }

    override fun isInAppPurchaseAllowed(vendorId: String?): ComplianceCheckResult {
        return ComplianceCheckResult(value = false)
    }

    override fun isContentAllowed(vendorId: String?): ComplianceCheckResult {
        return ComplianceCheckResult(value = false)
    }

    override fun isProfilingAllowed(): ComplianceCheckResult {
        return ComplianceCheckResult(value = false)
    }

    override fun isThirdPartyUserAccountAllowed(vendorId: String?): ComplianceCheckResult {
        return ComplianceCheckResult(value = false)
    }

    override fun isInterestBasedAdvertisingAllowed(vendorId: String?): ComplianceCheckResult {
        return ComplianceCheckResult(value = false)
    }

    /**
     * The only one of the thirteen checks here that reports true.
     */
    override fun isDataCollectionAllowed(): ComplianceCheckResult {
        return ComplianceCheckResult(value = true)
    }

    override fun isLocationAccessAllowed(): ComplianceCheckResult {
        return ComplianceCheckResult(value = false)
    }
}
