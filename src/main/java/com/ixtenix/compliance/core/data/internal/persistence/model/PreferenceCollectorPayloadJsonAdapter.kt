/*
 * Converts PreferenceCollectorPayload to and from a JSON object whose nine short keys map
 * one-to-one onto its properties. Each value goes to a Moshi adapter built in the constructor for
 * that property's type, and the list and map types are built with Types. fromJson collects the
 * values and a presence bitmask. It then calls the primary constructor, or, if any key was
 * missing, the default-argument constructor cached in constructorRef. toJson writes the keys in
 * the same order.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model

import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PreferenceCollectorPayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PreferenceCollectorPayload>() {

    /**
     * The index of each name is what selectName returns, and it also fixes which mask bit the
     * matching branch in fromJson clears.
     */
    private val options = JsonReader.Options.of(
        "aR", "cMV", "sPC", "sP", "cC", "nonIAB", "lS", "gvl", "sPCID"
    )

    private val regulationsNullableAdapter =
        moshi.adapter<Regulations?>(Regulations::class.java, emptySet(), "activeRegulation")

    private val stringAdapter =
        moshi.adapter<String>(String::class.java, emptySet(), "complianceModuleVersion")

    private val subjectPreferenceCollectorListNullableAdapter =
        moshi.adapter<List<SubjectPreferenceCollector>?>(
            Types.newParameterizedType(List::class.java, SubjectPreferenceCollector::class.java),
            emptySet(),
            "subjectPreferenceCollectors"
        )

    private val subjectPreferenceMapNullableAdapter =
        moshi.adapter<Map<String, SubjectPreference>?>(
            Types.newParameterizedType(Map::class.java, String::class.java, SubjectPreference::class.java),
            emptySet(),
            "subjectPreferences"
        )

    private val complianceCheckListNullableAdapter =
        moshi.adapter<List<ComplianceCheck>?>(
            Types.newParameterizedType(List::class.java, ComplianceCheck::class.java),
            emptySet(),
            "complianceChecks"
        )

    private val nonIabVendorListNullableAdapter =
        moshi.adapter<List<NonIabVendor>?>(
            Types.newParameterizedType(List::class.java, NonIabVendor::class.java),
            emptySet(),
            "nonIabVendors"
        )

    private val stringAnyMapNullableAdapter =
        moshi.adapter<Map<String, Any>?>(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
            emptySet(),
            "localStorage"
        )

    private val globalVendorListNullableAdapter =
        moshi.adapter<GlobalVendorList?>(GlobalVendorList::class.java, emptySet(), "globalVendorList")

    private val selectedPreferenceCollectorIdNullableAdapter =
        moshi.adapter<String?>(String::class.java, emptySet(), "selectedPreferenceCollectorId")

    @Volatile
    private var constructorRef: Constructor<PreferenceCollectorPayload>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PreferenceCollectorPayload)"

    override fun fromJson(reader: JsonReader): PreferenceCollectorPayload {
        reader.beginObject()

        var aR: Regulations? = null
        var cMV: String? = null
        var sPC: List<SubjectPreferenceCollector>? = null
        var sP: Map<String, SubjectPreference>? = null
        var cC: List<ComplianceCheck>? = null
        var nonIAB: List<NonIabVendor>? = null
        var lS: Map<String, Any>? = null
        var gvl: GlobalVendorList? = null
        var sPCID: String? = null
        // Each of the nine low bits starts set and is cleared when its key is read. For example,
        // JSON with only "aR" and "sP" gives -1 & ~1 & ~8 = 0xFFFFFFF6.
        var mask0 = -1

        // Keys outside options make selectName return -1; the name and value are then skipped, so
        // extra fields do not fail the read.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { aR = regulationsNullableAdapter.fromJson(reader); mask0 = mask0 and 0xFFFFFFFE.toInt() }
                // A "cMV" that is present must be a string; a JSON null there raises the exception
                // from Util.unexpectedNull instead of taking the default.
                1 -> { cMV = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("complianceModuleVersion", "cMV", reader); mask0 = mask0 and 0xFFFFFFFD.toInt() }
                2 -> { sPC = subjectPreferenceCollectorListNullableAdapter.fromJson(reader); mask0 = mask0 and 0xFFFFFFFB.toInt() }
                3 -> { sP = subjectPreferenceMapNullableAdapter.fromJson(reader); mask0 = mask0 and 0xFFFFFFF7.toInt() }
                4 -> { cC = complianceCheckListNullableAdapter.fromJson(reader); mask0 = mask0 and 0xFFFFFFEF.toInt() }
                5 -> { nonIAB = nonIabVendorListNullableAdapter.fromJson(reader); mask0 = mask0 and 0xFFFFFFDF.toInt() }
                6 -> { lS = stringAnyMapNullableAdapter.fromJson(reader); mask0 = mask0 and 0xFFFFFFBF.toInt() }
                7 -> { gvl = globalVendorListNullableAdapter.fromJson(reader); mask0 = mask0 and 0xFFFFFF7F.toInt() }
                8 -> { sPCID = selectedPreferenceCollectorIdNullableAdapter.fromJson(reader); mask0 = mask0 and 0xFFFFFEFF.toInt() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }

        reader.endObject()

        // -512 is 0xFFFFFE00, so all nine bits were cleared. Only then has cMV been assigned a
        // non-null value, which is why the cast cannot fail.
        if (mask0 == -512) {
            return PreferenceCollectorPayload(
                aR,
                cMV as String,
                sPC,
                sP,
                cC,
                nonIAB,
                lS,
                gvl,
                sPCID
            )
        } else {
            // Reached whenever a key was missing. The lookup lists the nine property types, then
            // the Int mask and the marker class, matching Kotlin's default-argument constructor.
            val constructor = constructorRef
                ?: PreferenceCollectorPayload::class.java.getDeclaredConstructor(
                    Regulations::class.java,
                    String::class.java,
                    List::class.java,
                    Map::class.java,
                    List::class.java,
                    List::class.java,
                    Map::class.java,
                    GlobalVendorList::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            // Set bits make the constructor use the declared defaults, so a missing "cMV" becomes
            // "2.6.1" even though cMV is still null here. Arguments whose bits were cleared are
            // used exactly as read, nulls included.
            return constructor.newInstance(
                aR,
                cMV,
                sPC,
                sP,
                cC,
                nonIAB,
                lS,
                gvl,
                sPCID,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PreferenceCollectorPayload?) {
        // A null payload is refused here, so nullable values have to be written through
        // nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // A null property still has its name written first; whether that name and null reach the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("aR")
        regulationsNullableAdapter.toJson(writer, value.activeRegulation)
        writer.name("cMV")
        stringAdapter.toJson(writer, value.complianceModuleVersion)
        writer.name("sPC")
        subjectPreferenceCollectorListNullableAdapter.toJson(writer, value.subjectPreferenceCollectors)
        writer.name("sP")
        subjectPreferenceMapNullableAdapter.toJson(writer, value.subjectPreferences)
        writer.name("cC")
        complianceCheckListNullableAdapter.toJson(writer, value.complianceChecks)
        writer.name("nonIAB")
        nonIabVendorListNullableAdapter.toJson(writer, value.nonIabVendors)
        writer.name("lS")
        stringAnyMapNullableAdapter.toJson(writer, value.localStorage)
        writer.name("gvl")
        globalVendorListNullableAdapter.toJson(writer, value.globalVendorList)
        writer.name("sPCID")
        selectedPreferenceCollectorIdNullableAdapter.toJson(writer, value.selectedPreferenceCollectorId)
        writer.endObject()
    }
}
