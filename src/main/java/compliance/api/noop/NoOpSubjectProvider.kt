/*
 * Supplies fixed subject data: consent flag false, home country the literal "DEFAULT", and null
 * for subject state, advertising id and every subject data update.
 */
package compliance.api.noop

import advertising.id.AdvertisingIdInfo
import app.compliance.model.ComplianceDataSource
import com.ixtenix.compliance.api.data.SubjectData

internal class NoOpSubjectProvider : ComplianceDataSource {

    override fun getConsentFlag(): Boolean = false
    override fun getHomeCountry(): String = "DEFAULT"
    override fun getSubjectState(): AdvertisingIdInfo? = null

    override suspend fun getAdvertisingId(): AdvertisingIdInfo? = null

    override fun updateSubjectData(requester: SubjectData.Kind): SubjectData? = null
}
