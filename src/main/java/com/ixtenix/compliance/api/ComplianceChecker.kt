package com.ixtenix.compliance.api

import app.compliance.model.ComplianceCheckResult
import app.compliance.model.VendorInfo

/**
 * A convenience class that can be used for checking certain compliance
 * permissions.
 */
interface ComplianceChecker {

    /**
     * Checks whether a third party user account is allowed.
     *
     * @param regulationId Id of the [Regulations].
     * @return Result of the check.
     */
    fun isThirdPartyUserAccountAllowed(regulationId: String? = null):
            ComplianceCheckResult

    /**
     * Checks whether third party analytics is allowed.
     *
     * @param regulationId Id of the [Regulations].
     * @return Result of the check.
     */
    fun isThirdPartyAnalyticsAllowed(regulationId: String? = null):
            ComplianceCheckResult

    /**
     * Checks whether the user may be asked to rate the app.
     *
     * @param regulationId Id of the [Regulations].
     * @return Result of the check.
     */
    fun isAppRatingAllowed(regulationId: String? = null):
            ComplianceCheckResult

    /**
     * Checks whether user data may be shared for advertising.
     *
     * @param regulationId Id of the [Regulations].
     * @return Result of the check.
     */
    fun  isAdvertisingUserDataSharingAllowed(regulationId: String? =
                                                 null):
            ComplianceCheckResult

    /**
     * Checks whether in-app purchases are allowed.
     *
     * @param regulationId Id of the [Regulations].
     * @return Result of the check.
     */
    fun isInAppPurchaseAllowed(regulationId: String? = null):
            ComplianceCheckResult

    /**
     * Checks whether data collection is allowed.
     *
     * @return Result of the check.
     */
    fun isDataCollectionAllowed(): ComplianceCheckResult

    /**
     * Checks whether data sharing is allowed.
     *
     * @param regulationId Id of the [Regulations] to check against.
     * @return Result of the check.
     */
    fun  isDataSharingAllowed(regulationId: String): ComplianceCheckResult

    /**
     * Checks whether profiling is allowed.
     *
     * @return Result of the check.
     */
    fun isProfilingAllowed(): ComplianceCheckResult

    /**
     * Checks whether tracking of users is allowed.
     *
     * @return Result of the check.
     */
    fun isTrackingAllowed(): ComplianceCheckResult

    /**
     * Checks whether subject data is allowed.
     *
     * @param regulationId Id of the [Regulations] entry.
     * @return Result of the check.
     */
    fun  isSubjectDataAllowed(regulationId: String):
            ComplianceCheckResult

    /**
     * Checks whether location access is allowed.
     *
     * @return Result of the check.
     */
    fun isLocationAccessAllowed(): ComplianceCheckResult

    /**
     * Checks whether interest based advertising is allowed.
     *
     * @param regulationId Id of the [Regulations] entry.
     * @return Result of the check.
     */
    fun isInterestBasedAdvertisingAllowed(regulationId: String? = null):
            ComplianceCheckResult

    /**
     * Checks whether content is allowed.
     *
     * @param regulationId Id of the [Regulations] entry.
     * @return Result of the check.
     */
    fun isContentAllowed(regulationId: String? = null):
            ComplianceCheckResult

    /**
     * Returns the [VendorInfo] for a regulation.
     *
     * @param regulationId Id of the [Regulations] entry.
     * @return The [VendorInfo] information.
     */
    fun getRegulationInfo(regulationId: String): VendorInfo
}
