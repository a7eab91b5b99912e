package app.compliance

import app.compliance.model.ComplianceFlag

/**
 * Receives consent changes, updated flag lists and errors.
 */
interface ComplianceListener {
    fun onConsentGranted()
    fun onConsentRevoked()
    fun onResultsUpdated(list: List<ComplianceFlag>)
    fun onError()

    /**
     * Called after each compliance state update; nothing to do by default.
     */
    fun onComplianceUpdated() {}
}
