/*
 * Supplies compliance inputs: advertising id, subject state and data, home country and a nullable
 * consent flag; only the advertising id lookup suspends.
 */
package app.compliance.model

import advertising.id.AdvertisingIdInfo
import com.ixtenix.compliance.api.data.SubjectData

interface ComplianceDataSource {
    suspend fun getAdvertisingId(): AdvertisingIdInfo?
    fun getSubjectState(): AdvertisingIdInfo?
    fun updateSubjectData(kind: SubjectData.Kind): SubjectData?
    fun getHomeCountry(): String
    fun getConsentFlag(): Boolean?
}
