/*
 * Declares a suspending and a blocking way to obtain advertising-id info.
 */
package app.compliance.data

import advertising.id.AdvertisingIdInfo

interface ComplianceSource {

    suspend fun fetchComplianceData(): AdvertisingIdInfo?

    fun getComplianceData(): AdvertisingIdInfo?

}
