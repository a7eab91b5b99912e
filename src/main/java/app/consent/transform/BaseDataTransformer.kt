/*
 * Template for transformers that record one SubjectPreference under a fixed collector id.
 * transform runs beforeTransform, then stores a preference under that id with version "0.0.99",
 * the current time and buildExtras(), replacing any earlier entry. Last it calls afterTransform
 * with the vendor list. The hooks default to doing nothing and to null extras.
 */
package app.consent.transform

import app.errorreporting.ErrorReporter
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreference
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.NonIabVendor

internal abstract class BaseDataTransformer(private val subjectPreferencesCollectorId: String) : DataTransformer {

    open fun beforeTransform() {}

    open fun afterTransform(nonIabVendorList: List<NonIabVendor>) {}

    open fun buildExtras(): Map<String, Any?>? = null

    override fun transform(
        subjectPreferences: MutableMap<String, SubjectPreference>,
        nonIabVendorList: List<NonIabVendor>
    ) {
        ErrorReporter.leaveBreadcrumb("[BaseDataTransformer] transform - $subjectPreferencesCollectorId")
        beforeTransform()
        subjectPreferences[subjectPreferencesCollectorId] =
            SubjectPreference("0.0.99", System.currentTimeMillis(), buildExtras())
        afterTransform(nonIabVendorList)
    }
}
