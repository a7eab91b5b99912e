/*
 * Converts PerformanceReport to and from a JSON object through Moshi. Reading matches each key
 * against the options table and hands its value to a float, boolean or string delegate. The report
 * is built only once all six properties have been read non-null. Writing emits the six properties
 * in a fixed order through the same delegates.
 */
package com.ixtenix.felis.core.perfomance

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PerformanceReportJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PerformanceReport>() {
    /**
     * Position in this table is the index selectName returns, so entry order must stay aligned
     * with the when branches in fromJson and the name order in toJson.
     */
    private val options = JsonReader.Options.of("", "", "", "", "", "")
    private val floatAdapter = moshi.adapter(Float::class.java, emptySet(), "loadTimeMs")
    private val booleanAdapter = moshi.adapter(Boolean::class.java, emptySet(), "isFirstLaunch")
    /**
     * One string adapter serves all four String properties, since none carries a qualifier
     * annotation.
     */
    private val stringAdapter = moshi.adapter(String::class.java, emptySet(), "osVersion")

    override fun fromJson(reader: JsonReader): PerformanceReport {
        // Each property starts as null so that a key absent from the input can be told apart from
        // one that was read.
        var loadTimeMs: Float? = null
        var isFirstLaunch: Boolean? = null
        var osVersion: String? = null
        var buildNumber: String? = null
        var buildType: String? = null
        var deviceModel: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required property fails immediately rather than leaving the
                // local unset.
                0 -> loadTimeMs = floatAdapter.fromJson(reader) ?: run {
                    throw Util.unexpectedNull("loadTimeMs", "", reader)
                }
                1 -> isFirstLaunch = booleanAdapter.fromJson(reader) ?: run {
                    throw Util.unexpectedNull("isFirstLaunch", "", reader)
                }
                2 -> osVersion = stringAdapter.fromJson(reader) ?: run {
                    throw Util.unexpectedNull("osVersion", "", reader)
                }
                3 -> buildNumber = stringAdapter.fromJson(reader) ?: run {
                    throw Util.unexpectedNull("buildNumber", "", reader)
                }
                4 -> buildType = stringAdapter.fromJson(reader) ?: run {
                    throw Util.unexpectedNull("buildType", "", reader)
                }
                5 -> deviceModel = stringAdapter.fromJson(reader) ?: run {
                    throw Util.unexpectedNull("deviceModel", "", reader)
                }
                -1 -> {
                    // Index -1 means the name matched no option; both name and value are skipped
                    // so unknown keys are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Any property still null here never appeared in the object, so construction stops with a
        // missing-property error naming it.
        return PerformanceReport(
            loadTimeMs ?: throw Util.missingProperty("loadTimeMs", "", reader),
            isFirstLaunch ?: throw Util.missingProperty("isFirstLaunch", "", reader),
            osVersion ?: throw Util.missingProperty("osVersion", "", reader),
            buildNumber ?: throw Util.missingProperty("buildNumber", "", reader),
            buildType ?: throw Util.missingProperty("buildType", "", reader),
            deviceModel ?: throw Util.missingProperty("deviceModel", "", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PerformanceReport?,
    ) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("")
        floatAdapter.toJson(writer, value.loadTimeMs)
        writer.name("")
        booleanAdapter.toJson(writer, value.isFirstLaunch)
        writer.name("")
        stringAdapter.toJson(writer, value.osVersion)
        writer.name("")
        stringAdapter.toJson(writer, value.buildNumber)
        writer.name("")
        stringAdapter.toJson(writer, value.buildType)
        writer.name("")
        stringAdapter.toJson(writer, value.deviceModel)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PerformanceReport)"
}
