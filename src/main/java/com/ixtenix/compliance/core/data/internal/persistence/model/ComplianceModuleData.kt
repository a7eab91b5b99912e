package com.ixtenix.compliance.core.data.internal.persistence.model

import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import f.f.a.q_2
import f.f.a.v

@v(generateAdapter = true)
internal data class ComplianceModuleData(
    @q_2(name = "cMC") var config: ComplianceModuleConfig = ComplianceModuleConfig(),
    @q_2(name = "gvl") var globalVendorList: GlobalVendorList = GlobalVendorList(),
    @q_2(name = "nonIab") var nonIabVendorList: List<NonIabVendor>? = null
)
