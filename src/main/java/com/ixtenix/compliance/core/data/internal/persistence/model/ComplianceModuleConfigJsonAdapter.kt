/*
 * Converts ComplianceModuleConfig to and from JSON for Moshi, using one delegate adapter per
 * property that is obtained once from moshi and reused. fromJson walks the reader's keys, keeps
 * each recognised value in a local and clears that property's bit in mask. It then calls the
 * primary constructor when all five were seen, or otherwise a cached reflective constructor that
 * fills the rest from the declared defaults. toJson passes every property to its delegate in
 * declaration order.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model

import app.news.c0
import f.f.a.d0
import f.f.a.g0
import f.f.a.k0.b
import f.f.a.u
import f.f.a.z
import java.lang.reflect.Constructor

internal class ComplianceModuleConfigJsonAdapter(
    moshi: g0
) : u<ComplianceModuleConfig>() {
    private val options: z.a = z.a.a("", "",
            "", "", "")

    private val activeRegulationAdapter: u<Regulations?> =
        moshi.d<Regulations?>(Regulations::class.java, emptySet(),
            "activeRegulation")


    private val complianceModuleVersionAdapter: u<String> =
        moshi.d<String>(String::class.java, emptySet(),
            "complianceModuleVersion")


    private val subjectPreferenceCollectorsAdapter: u<List<SubjectPreferenceCollector>?> =
        moshi.d<List<SubjectPreferenceCollector>?>(c0.Q(List::class.java,
                SubjectPreferenceCollector::class.java), emptySet(),
            "subjectPreferenceCollectors")


    private val subjectPreferencesAdapter: u<Map<String, SubjectPreference>?> =
        moshi.d<Map<String, SubjectPreference>?>(c0.Q(Map::class.java,
                String::class.java, SubjectPreference::class.java), emptySet(),
            "subjectPreferences")


    private val complianceChecksAdapter: u<List<ComplianceCheck>?> =
        moshi.d<List<ComplianceCheck>?>(c0.Q(List::class.java,
                ComplianceCheck::class.java), emptySet(),
            "complianceChecks")

    override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("ComplianceModuleConfig").append(')')
        }

    @Volatile
    private var constructorRef: Constructor<ComplianceModuleConfig>? = null

    override fun fromJson(reader: z): ComplianceModuleConfig {
        var activeRegulation: Regulations? = null
        var complianceModuleVersion: String? = null
        var subjectPreferenceCollectors: List<SubjectPreferenceCollector>? = null
        var subjectPreferences: Map<String, SubjectPreference>? = null
        var complianceChecks: List<ComplianceCheck>? = null
        // Starts with every bit set; property i (0 activeRegulation through 4 complianceChecks)
        // clears bit i when read, so a bit still set marks a property that was absent.
        var mask = -1
        reader.b()
        while (reader.f()) {
            when (reader.u(options)) {
                0 -> {
                    activeRegulation = activeRegulationAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // A null version is refused by throwing rather than being stored, because the
                    // property is non-null; this is what makes the later cast to String hold.
                    complianceModuleVersion = complianceModuleVersionAdapter.fromJson(reader)
                            ?: throw b.t("complianceModuleVersion", "", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    subjectPreferenceCollectors = subjectPreferenceCollectorsAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    subjectPreferences = subjectPreferencesAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    complianceChecks = complianceChecksAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                -1 -> {
                    // Index -1 means no listed key matched; the value goes to these two reader
                    // calls and no local or mask bit changes.
                    reader.v()
                    reader.w()
                }
            }
        }
        reader.d()
        // 0xffffffe0 is -1 with the low five bits cleared, meaning all five keys were read, so no
        // defaults are needed.
        if (mask == 0xffffffe0.toInt()) {
            return ComplianceModuleConfig(
                activeRegulation = activeRegulation,
                complianceModuleVersion = complianceModuleVersion as String,
                subjectPreferenceCollectors = subjectPreferenceCollectors,
                subjectPreferences = subjectPreferences,
                complianceChecks = complianceChecks)
        }
        // Kotlin's synthetic default-argument constructor takes the five values plus the mask and
        // a trailing argument; each set bit makes it use that parameter's default.
        val localConstructor: Constructor<ComplianceModuleConfig> = this.constructorRef ?:
                ComplianceModuleConfig::class.java.getDeclaredConstructor(
                        Regulations::class.java,
                        String::class.java,
                        List::class.java,
                        Map::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        b.c).also {
            this.constructorRef = it
        }
        // Example: JSON holding only the version leaves mask 0xfffffffd, so bits 0, 2, 3 and 4
        // stay set and those properties get null while the parsed version is kept; without a
        // version key it becomes "2.6.1".
        return localConstructor.newInstance(
            activeRegulation,
            complianceModuleVersion,
            subjectPreferenceCollectors,
            subjectPreferences,
            complianceChecks,
            mask,
            null
        )
    }

    override fun toJson(writer: d0, value_: ComplianceModuleConfig?) {
        // A null value_ is refused here rather than written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.h("")
        // Nullable properties are still handed to their delegates, so null values are passed on
        // instead of being skipped.
        activeRegulationAdapter.toJson(writer, value_.activeRegulation)
        writer.h("")
        complianceModuleVersionAdapter.toJson(writer, value_.complianceModuleVersion)
        writer.h("")
        subjectPreferenceCollectorsAdapter.toJson(writer, value_.subjectPreferenceCollectors)
        writer.h("")
        subjectPreferencesAdapter.toJson(writer, value_.subjectPreferences)
        writer.h("")
        complianceChecksAdapter.toJson(writer, value_.complianceChecks)
        writer.e()
    }
}
