/*
 * Converts ComplianceModuleData to and from JSON with three delegate adapters from moshi. The
 * nested config and vendor list are read by whatever adapters moshi supplies for their types. The
 * mask and constructor selection follow the same scheme as the config adapter, over three
 * properties.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model

import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import app.news.c0
import f.f.a.d0
import f.f.a.g0
import f.f.a.k0.b
import f.f.a.u
import f.f.a.z
import java.lang.reflect.Constructor

internal class ComplianceModuleDataJsonAdapter(
    moshi: g0
) : u<ComplianceModuleData>() {
    private val options: z.a = z.a.a("", "", "")

    private val configAdapter: u<ComplianceModuleConfig> =
        moshi.d<ComplianceModuleConfig>(ComplianceModuleConfig::class.java, emptySet(),
            "config")


    private val globalVendorListAdapter: u<GlobalVendorList> =
        moshi.d<GlobalVendorList>(GlobalVendorList::class.java, emptySet(),
            "globalVendorList")


    private val nonIabVendorListAdapter: u<List<NonIabVendor>?> =
        moshi.d<List<NonIabVendor>?>(c0.Q(List::class.java,
                NonIabVendor::class.java), emptySet(),
            "nonIabVendorList")

    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("ComplianceModuleData").append(')')
        }

    @Volatile
    private var constructorRef: Constructor<ComplianceModuleData>? = null

    override fun fromJson(reader: z): ComplianceModuleData {
        var config: ComplianceModuleConfig? = null
        var globalVendorList: GlobalVendorList? = null
        var nonIabVendorList: List<NonIabVendor>? = null
        // Bits 0, 1 and 2 stand for config, globalVendorList and nonIabVendorList; each is cleared
        // once its key is read.
        var mask = -1
        reader.b()
        while (reader.f()) {
            when (reader.u(options)) {
                0 -> {
                    // config and globalVendorList are non-null properties, so a null value for
                    // either throws instead of being stored; nonIabVendorList may stay null.
                    config = configAdapter.fromJson(reader)
                            ?: throw b.t("config", "", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    globalVendorList = globalVendorListAdapter.fromJson(reader)
                            ?: throw b.t("globalVendorList", "", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    nonIabVendorList = nonIabVendorListAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    // An unmatched key sets no local and clears no bit.
                    reader.v()
                    reader.w()
                }
            }
        }
        reader.d()
        // 0xfffffff8 means all three keys were read, so the casts below cannot meet a null.
        if (mask == 0xfffffff8.toInt()) {
            return ComplianceModuleData(
                config = config as ComplianceModuleConfig,
                globalVendorList = globalVendorList as GlobalVendorList,
                nonIabVendorList = nonIabVendorList)
        }
        // The extra Int carries the mask so that parameters with set bits receive their declared
        // defaults.
        val localConstructor: Constructor<ComplianceModuleData> = this.constructorRef ?:
                ComplianceModuleData::class.java.getDeclaredConstructor(
                        ComplianceModuleConfig::class.java,
                        GlobalVendorList::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        b.c).also {
            this.constructorRef = it
        }
        // Example: with only the vendor list key present the mask is 0xfffffffd, so config becomes
        // ComplianceModuleConfig() and nonIabVendorList null.
        return localConstructor.newInstance(config, globalVendorList, nonIabVendorList, mask, null)
    }

    override fun toJson(writer: d0, value_: ComplianceModuleData?) {
        // A null value_ throws a NullPointerException instead of being written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.h("")
        configAdapter.toJson(writer, value_.config)
        writer.h("")
        globalVendorListAdapter.toJson(writer, value_.globalVendorList)
        writer.h("")
        nonIabVendorListAdapter.toJson(writer, value_.nonIabVendorList)
        writer.e()
    }
}
