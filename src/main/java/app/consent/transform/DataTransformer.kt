/*
 * One migration step: isEnabled reports whether it applies, and transform may add entries to the
 * mutable subjectPreferences map.
 */
package app.consent.transform

import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreference
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.NonIabVendor

interface DataTransformer {

    fun isEnabled(): Boolean

    fun transform(
        subjectPreferences: MutableMap<String, SubjectPreference>,
        nonIabVendorList: List<NonIabVendor>
    )
}
