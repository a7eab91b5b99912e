/*
 * Converts PreferenceCollectionCompletedEventData to and from JSON for Moshi, using the short key
 * names declared on the class. One delegate adapter per property, taken from the Moshi instance at
 * construction, does the value-level work. fromJson records which keys it has seen in a bit mask
 * and then either calls the primary constructor directly or, when some keys were absent, a
 * reflective defaults-aware constructor that it caches after first use. toJson emits the six names
 * in a fixed order.
 */
package com.ixtenix.compliance.core.analytics

import com.squareup.moshi.Types
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceCheck
import com.ixtenix.compliance.core.data.internal.persistence.model.Regulations
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreference
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PreferenceCollectionCompletedEventDataJsonAdapter(moshi: Moshi) : JsonAdapter<PreferenceCollectionCompletedEventData>() {

    /**
     * The position of each name here is the index that reader.selectName returns: 0 is firebaseId, through
     * 5 for cC. The when branches and mask bits depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("firebaseId", "aR", "cMV", "sPC", "sP", "cC")

    /**
     * Each delegate is resolved once per adapter instance; the last argument labels the property
     * for Moshi's error reporting.
     */
    private val firebaseIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "firebaseId")

    private val activeRegulationAdapter: JsonAdapter<Regulations?> = moshi.adapter(Regulations::class.java, emptySet(), "activeRegulation")

    private val complianceModuleVersionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),"complianceModuleVersion")

    /**
     * The element types are passed as a parameterized type so list and map contents decode as the
     * model classes rather than as raw maps.
     */
    private val subjectPreferenceCollectorsAdapter: JsonAdapter<List<SubjectPreferenceCollector>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        SubjectPreferenceCollector::class.java), emptySet(), "subjectPreferenceCollectors")

    private val subjectPreferencesAdapter: JsonAdapter<Map<String, SubjectPreference>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
        String::class.java, SubjectPreference::class.java), emptySet(), "subjectPreferences")

    private val complianceChecksAdapter: JsonAdapter<List<ComplianceCheck>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ComplianceCheck::class.java), emptySet(), "complianceChecks")

    /**
     * Cached defaults constructor, filled the first time an object lacks a key; Volatile makes a
     * write on one thread visible to readers on others, and a race between threads only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PreferenceCollectionCompletedEventData>? = null

    override fun toString(): String {
        return StringBuilder(60).append("GeneratedJsonAdapter(").append("PreferenceCollectionCompletedEventData").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): PreferenceCollectionCompletedEventData {
        reader.beginObject()
        // Starts with all bits set; reading key i clears bit i, so the low six bits record which
        // keys were present.
        var mask = -1
        var firebaseId: String? = null
        var activeRegulation: Regulations? = null
        var complianceModuleVersion: String? = null
        var subjectPreferenceCollectors: List<SubjectPreferenceCollector>? = null
        var subjectPreferences: Map<String, SubjectPreference>? = null
        var complianceChecks: List<ComplianceCheck>? = null
        // A key that appears twice is read twice, and the later value replaces the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null here is accepted and still marks the key as present.
                    firebaseId = firebaseIdAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    activeRegulation = activeRegulationAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    complianceModuleVersion = complianceModuleVersionAdapter.fromJson(reader)
                    // An explicit null for cMV throws the exception built by Util.unexpectedNull. A missing cMV
                    // key instead keeps the default.
                    if (complianceModuleVersion == null) {
                        throw Util.unexpectedNull("complianceModuleVersion", "cMV", reader)
                    }
                    mask = mask and 4.inv()
                }
                3 -> {
                    subjectPreferenceCollectors = subjectPreferenceCollectorsAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    subjectPreferences = subjectPreferencesAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    complianceChecks = complianceChecksAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
            }
        }
        reader.endObject()
        val result: PreferenceCollectionCompletedEventData
        // -1 with bits 1, 2, 4, 8, 16 and 32 cleared is -64, meaning all six keys were present, so
        // no defaults are needed.
        if (mask == -64) {
            // The cast holds because the cMV branch rejects null, and a cleared bit means that
            // branch ran.
            result = PreferenceCollectionCompletedEventData(firebaseId, activeRegulation, complianceModuleVersion as String, subjectPreferenceCollectors,
                subjectPreferences, complianceChecks)
        } else {
            // Uses the constructor that takes the six values plus the mask and a trailing marker
            // parameter, passed as null. Parameters whose bit is still set get their declared
            // defaults. For example, with only firebaseId and cMV read, the mask is -6 and the
            // other four fields are defaulted.
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                localConstructor = PreferenceCollectionCompletedEventData::class.java.getDeclaredConstructor(String::class.java,
                    Regulations::class.java, String::class.java, List::class.java, Map::class.java, List::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Unread locals are still null here; the constructor ignores them where the mask bit
            // is set, which is how a missing cMV becomes the declared version default.
            result = localConstructor.newInstance(firebaseId, activeRegulation, complianceModuleVersion, subjectPreferenceCollectors,
                subjectPreferences, complianceChecks, mask, null)
        }

        return result
    }

    /**
     * All six names are written even when their values are null; whether such pairs reach the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, v: PreferenceCollectionCompletedEventData?) {
        if (v == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("firebaseId")
        firebaseIdAdapter.toJson(writer, v.firebaseId)
        writer.name("aR")
        activeRegulationAdapter.toJson(writer, v.activeRegulation)
        writer.name("cMV")
        complianceModuleVersionAdapter.toJson(writer, v.complianceModuleVersion)
        writer.name("sPC")
        subjectPreferenceCollectorsAdapter.toJson(writer, v.subjectPreferenceCollectors)
        writer.name("sP")
        subjectPreferencesAdapter.toJson(writer, v.subjectPreferences)
        writer.name("cC")
        complianceChecksAdapter.toJson(writer, v.complianceChecks)
        writer.endObject()
    }
}
