/*
 * Converts SubjectPreferenceCollector to and from JSON with Moshi, handing each property to a
 * per-type adapter built once from the Moshi instance. Reading walks the object's keys, matches
 * each against options by index, stores the value in a local and clears that property's bit in a
 * mask. When all eleven bits are cleared, the ordinary constructor runs. Otherwise a reflectively
 * found defaults constructor, cached in constructorRef, receives the mask so that absent
 * properties take their declared defaults. Writing emits every property in one fixed order.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SubjectPreferenceCollectorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubjectPreferenceCollector>() {
    @Volatile
    private var constructorRef: Constructor<SubjectPreferenceCollector>? = null

    /**
     * Entry order is the index selectName returns, so position i here must match branch i in
     * fromJson and bit 1 shl i in the mask; reordering one without the others assigns values to
     * the wrong properties.
     */
    private val options = JsonReader.Options.of(
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    )
    /**
     * One adapter per distinct type is shared by every property of that type; for example,
     * stringAdapter serves id, version, content and screenId.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "editable")
    /**
     * The list and map adapters back the nullable properties, so a JSON null there is stored as
     * null instead of raising an error.
     */
    private val evaluatorListAdapter = moshi.adapter<List<EvaluatorInfo>?>(Types.newParameterizedType(List::class.java, EvaluatorInfo::class.java), emptySet(), "dependsOnEvaluators")
    private val payloadAdapter = moshi.adapter<MutableMap<String, Any>?>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "payload")
    private val queryParamsAdapter = moshi.adapter<Map<String, String>?>(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "queryParams")

    /**
     * The reader must be positioned at an object. A repeated key simply overwrites the earlier
     * value, because each branch only reassigns its local.
     */
    override fun fromJson(reader: JsonReader): SubjectPreferenceCollector {
        var id: String? = null
        var version: String? = null
        // Booleans start as false instead of null because the defaults constructor takes primitive
        // boolean parameters, and a null argument would fail unboxing even when its mask bit tells
        // the constructor to ignore it.
        var editable: Boolean? = false
        var show: Boolean? = false
        var dependsOnEvaluators: List<EvaluatorInfo>? = null
        var content: String? = null
        var triggerUpdateConfiguration: Boolean? = false
        var mandatoryToShow: Boolean? = false
        var screenId: String? = null
        var payload: MutableMap<String, Any>? = null
        var queryParams: Map<String, String>? = null
        // A cleared bit marks a property read from JSON; set bits fall back to constructor defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Non-null string and boolean properties reject a JSON null with a
                    // JsonDataException, while branches 4, 9 and 10 accept it.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("", "", reader)
                    // Bit i belongs to option index i: id clears bit 0 and queryParams clears bit
                    // 10 (0x400).
                    mask = mask and 1.inv()
                }
                1 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    editable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("editable", "", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    show = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show", "", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    dependsOnEvaluators = evaluatorListAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    triggerUpdateConfiguration = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("triggerUpdateConfiguration", "", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    mandatoryToShow = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mandatoryToShow", "", reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    screenId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenId", "", reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    payload = payloadAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    queryParams = queryParamsAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                -1 -> {
                    // selectName leaves an unmatched name unread, so it must be skipped before its
                    // value; unknown keys are therefore ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2048 is -1 with the low eleven bits cleared, and the !! operators cannot fail here
        // because each non-null local was assigned in its branch. If only screenId is missing, bit
        // 0x100 stays set, mask is -1792, and the else path is taken.
        return if (mask == -2048) {
            SubjectPreferenceCollector(id!!, version!!, editable!!, show!!, dependsOnEvaluators, content!!, triggerUpdateConfiguration!!, mandatoryToShow!!, screenId!!, payload, queryParams)
        } else {
            // Some properties are missing, so the synthetic defaults constructor fills them in
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: SubjectPreferenceCollector::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Boolean::class.java,
                Boolean::class.java,
                List::class.java,
                String::class.java,
                Boolean::class.java,
                Boolean::class.java,
                String::class.java,
                Map::class.java,
                Map::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Unread locals go in as null, or false for booleans, and the trailing null fills the
            // marker parameter; the constructor replaces each argument whose mask bit is set with
            // the class default.
            localConstructor.newInstance(id, version, editable, show, dependsOnEvaluators, content, triggerUpdateConfiguration, mandatoryToShow, screenId, payload, queryParams, mask, null)
        }
    }

    /**
     * A null root value throws, so callers needing null must use nullSafe(). All eleven names are
     * written every time, which means properties that were filled from defaults appear in the
     * output after a round trip.
     */
    override fun toJson(writer: JsonWriter, value: SubjectPreferenceCollector?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("")
        stringAdapter.toJson(writer, value.id)
        writer.name("")
        stringAdapter.toJson(writer, value.version)
        writer.name("")
        booleanAdapter.toJson(writer, value.editable)
        writer.name("")
        booleanAdapter.toJson(writer, value.show)
        writer.name("")
        evaluatorListAdapter.toJson(writer, value.dependsOnEvaluators)
        writer.name("")
        stringAdapter.toJson(writer, value.content)
        writer.name("")
        booleanAdapter.toJson(writer, value.triggerUpdateConfiguration)
        writer.name("")
        booleanAdapter.toJson(writer, value.mandatoryToShow)
        writer.name("")
        stringAdapter.toJson(writer, value.screenId)
        writer.name("")
        payloadAdapter.toJson(writer, value.payload)
        writer.name("")
        queryParamsAdapter.toJson(writer, value.queryParams)
        writer.endObject()
    }

    /**
     * Fixed label that identifies the adapter when printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(SubjectPreferenceCollector)"
    }
}
