/*
 * Reads and writes ComplianceCheck as a JSON object, using one sub-adapter per property taken from
 * the Moshi instance. fromJson matches each name against options by index, decodes the value with
 * the matching adapter and records in a bit mask which optional properties appeared; unknown names
 * are skipped. When every optional property appeared, the primary constructor is called directly.
 * Otherwise the Kotlin synthetic constructor applies the data class defaults to the missing ones.
 * toJson writes all six properties in the same order.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JSON adapter for [ComplianceCheck].
 */
class ComplianceCheckJsonAdapter(moshi: Moshi) : JsonAdapter<ComplianceCheck>() {
    /**
     * The synthetic constructor is cached here after its first reflective lookup; volatile lets
     * other threads see the cached reference.
     */
    @Volatile
    private var constructorRef: Constructor<ComplianceCheck>? = null

    private val options = JsonReader.Options.of("", "", "", "", "", "")

    private val idAdapter: JsonAdapter<ComplianceChecks> =
        moshi.adapter(ComplianceChecks::class.java, emptySet(), "")

    private val protectedModeAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "protectedMode")

    private val evaluatorListAdapter: JsonAdapter<List<EvaluatorInfo>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, EvaluatorInfo::class.java),
            emptySet(),
            "evaluatorList"
        )

    private val parametersAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            emptySet(),
            "parameters"
        )

    private val vendorThirdPartyVendorsAdapter: JsonAdapter<Map<String, List<String>>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Types.newParameterizedType(List::class.java, String::class.java)
            ),
            emptySet(),
            "vendorThirdPartyVendors"
        )

    private val sanGateFlagsAdapter: JsonAdapter<List<ThirdPartyVendor>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ThirdPartyVendor::class.java),
            emptySet(),
            "sanGateFlags"
        )

    override fun fromJson(reader: JsonReader): ComplianceCheck {
        var id: ComplianceChecks? = null
        var protectedMode: Boolean? = false
        var evaluatorList: List<EvaluatorInfo>? = null
        var parameters: Map<String, String>? = null
        var vendorThirdPartyVendors: Map<String, List<String>>? = null
        var sanGateFlags: List<ThirdPartyVendor>? = null
        // All bits start set. Bit n stands for constructor parameter n, and a set bit means that
        // parameter takes its default. Bit 0 belongs to id, which has no default and is never
        // cleared.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val result = idAdapter.fromJson(reader)
                    // An explicit null is rejected for id, protectedMode, evaluatorList and
                    // parameters, but accepted for the two nullable properties below.
                    id = result ?: throw Util.unexpectedNull("", "", reader)
                }
                1 -> {
                    val result = protectedModeAdapter.fromJson(reader)
                    protectedMode =
                        result ?: throw Util.unexpectedNull("protectedMode", "", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    val result = evaluatorListAdapter.fromJson(reader)
                    evaluatorList =
                        result ?: throw Util.unexpectedNull("evaluatorList", "", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    val result = parametersAdapter.fromJson(reader)
                    parameters = result ?: throw Util.unexpectedNull("parameters", "", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    // An explicit null still clears the bit, so the decoded null is passed instead
                    // of the default.
                    vendorThirdPartyVendors = vendorThirdPartyVendorsAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    sanGateFlags = sanGateFlagsAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
            }
        }
        reader.endObject()

        // All optional properties were present, so the primary constructor can be used.
        if (mask0 == (2.inv() and 4.inv() and 8.inv() and 16.inv() and 32.inv())) {
            return ComplianceCheck(
                id = id ?: throw Util.missingProperty("", "", reader),
                protectedMode = protectedMode!!,
                evaluatorList = evaluatorList as List<EvaluatorInfo>,
                parameters = parameters as Map<String, String>,
                vendorThirdPartyVendors = vendorThirdPartyVendors,
                sanGateFlags = sanGateFlags
            )
        } else {
            // Defaults are applied through the synthetic constructor taking the mask.
            val localConstructor: Constructor<ComplianceCheck> = this.constructorRef
                ?: ComplianceCheck::class.java.getDeclaredConstructor(
                    ComplianceChecks::class.java,
                    Boolean::class.javaPrimitiveType,
                    List::class.java,
                    Map::class.java,
                    Map::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments follow the parameter order of the lookup above, and the trailing null
            // fills the marker slot. In the -11 example, the mask tells the constructor to use
            // defaults for evaluatorList, vendorThirdPartyVendors and sanGateFlags. A missing id
            // throws missingProperty on either path, since it has no default.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("", "", reader),
                protectedMode,
                evaluatorList,
                parameters,
                vendorThirdPartyVendors,
                sanGateFlags,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ComplianceCheck?) {
        // Null values are refused, so callers that need null support must wrap this adapter with
        // nullSafe.
        value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("")
        idAdapter.toJson(writer, value.id)

        writer.name("")
        protectedModeAdapter.toJson(writer, value.protectedMode)
        writer.name("")

        evaluatorListAdapter.toJson(writer, value.evaluatorList)

        writer.name("")
        parametersAdapter.toJson(writer, value.parameters)

        writer.name("")
        // The nullable properties are written even when they are null, and the null is handed to
        // their adapters.
        vendorThirdPartyVendorsAdapter.toJson(writer, value.vendorThirdPartyVendors)

        writer.name("")
        sanGateFlagsAdapter.toJson(writer, value.sanGateFlags)

        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(ComplianceCheck)"
}
