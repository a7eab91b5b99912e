/*
 * Converts O7AnalyticsEvent to and from a compact JSON object whose keys are short codes such as
 * "seqNum", "gid" and "rts". Reading walks the object once and matches each key against options by
 * index. Each value is decoded with one of six delegate adapters taken from the Moshi instance.
 * The event is then built through its normal constructor, or, when "seqNum" was absent, through a
 * cached reflective constructor that fills in defaults from a bit mask. Writing emits the same
 * keys in the same fixed order.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * All delegate adapters are looked up once, when the adapter is created, so the Moshi instance
 * must be able to supply primitive and boxed Int, Long, Boolean and String adapters.
 */
class O7AnalyticsEventJsonAdapter(
    moshi: Moshi) : JsonAdapter<O7AnalyticsEvent>() {

    // Cached synthetic constructor that applies the default parameter values.
    @Volatile
    var constructorRef: Constructor<O7AnalyticsEvent>? = null

    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * depend on this order; inserting or reordering a name shifts every later branch.
     */
    val options: JsonReader.Options = JsonReader.Options.of("seqNum", "gid", "eid",
        "rts", "p1", "p2", "p3", "p4", "p5", "data", "reportingId", "res", "appVersion", "sid",
        "usid", "wifi", "rtzo", "oDE")

    /**
     * The last argument of each lookup only names a property for Moshi's diagnostics; this same
     * intAdapter also serves "wifi" and "rtzo".
     */
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "sequenceNumber")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "groupId")

    /**
     * Boxed Long, so an explicit JSON null decodes to null for rts, p3, p4, res and usid.
     */
    val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "timeStamp")

    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "param1")

    /**
     * Used only for sid, which fromJson requires to be non-null.
     */
    val primitiveLongAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "sessionId")

    val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "isOnDemand")

    override fun fromJson(reader: JsonReader): O7AnalyticsEvent {
        // sequenceNumber starts at 0 rather than null so the reflective path can still pass a
        // non-null value into the primitive int parameter; with bit 0 of the mask set, the
        // constructor uses its own default instead.
        var sequenceNumber: Int? = 0
        var groupId: String? = null
        var eventId: String? = null
        var timeStamp: Long? = null
        var param1: String? = null
        var param2: String? = null
        var param3: Long? = null
        var param4: Long? = null
        var param5: String? = null
        var data: String? = null
        var reportingId: String? = null
        var res: Long? = null
        var appVersion: String? = null
        var sessionId: Long? = null
        var userSessionId: Long? = null
        var network: Int? = null
        var timeZoneOffset: Int? = null
        var isOnDemand: Boolean? = null
        // Each set bit marks a parameter whose default value must be used.
        var mask0 = -1
        reader.beginObject()
        // Duplicate keys are not rejected; a later occurrence simply overwrites the earlier value.
        while (reader.hasNext()) {
            // selectName gives the index of a known name in options, or -1 for any other key.
            when (reader.selectName(options)) {
                0 -> {
                    sequenceNumber = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sequenceNumber", "seqNum", reader)
                    // Bit 0 is the only bit this adapter ever clears. Example: with seqNum
                    // present, mask0 goes from -1 (all bits set) to 0xfffffffe.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // A key present with a null value fails here through unexpectedNull, while an
                // absent required key is only caught after the loop, by missingProperty.
                1 -> groupId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("groupId", "gid", reader)
                2 -> eventId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eventId", "eid", reader)
                // Nullable properties accept an explicit JSON null and simply stay null.
                3 -> timeStamp = longAdapter.fromJson(reader)
                4 -> param1 = nullableStringAdapter.fromJson(reader)
                5 -> param2 = nullableStringAdapter.fromJson(reader)
                6 -> param3 = longAdapter.fromJson(reader)
                7 -> param4 = longAdapter.fromJson(reader)
                8 -> param5 = nullableStringAdapter.fromJson(reader)
                9 -> data = nullableStringAdapter.fromJson(reader)
                10 -> reportingId = nullableStringAdapter.fromJson(reader)
                11 -> res = longAdapter.fromJson(reader)
                12 -> appVersion = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("appVersion", "appVersion", reader)
                13 -> sessionId = primitiveLongAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sessionId", "sid", reader)
                14 -> userSessionId = longAdapter.fromJson(reader)
                15 -> network = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("network", "wifi", reader)
                16 -> timeZoneOffset = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timeZoneOffset", "rtzo", reader)
                17 -> isOnDemand = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed so the reader is positioned at
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This holds exactly when seqNum was read, because that is the only bit ever cleared.
        if (mask0 == 0xfffffffe.toInt()) {
            // Every defaulted JSON property was present, so the constructor is called directly.
            return O7AnalyticsEvent(
                sequenceNumber = sequenceNumber as Int,
                groupId = groupId ?: throw Util.missingProperty("groupId", "gid", reader),
                eventId = eventId ?: throw Util.missingProperty("eventId", "eid", reader),
                timeStamp = timeStamp,
                param1 = param1,
                param2 = param2,
                param3 = param3,
                param4 = param4,
                param5 = param5,
                data = data,
                reportingId = reportingId,
                res = res,
                appVersion = appVersion ?: throw Util.missingProperty(
                    "appVersion",
                    "appVersion",
                    reader
                ),
                sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sid", reader),
                userSessionId = userSessionId,
                network = network ?: throw Util.missingProperty("network", "wifi", reader),
                timeZoneOffset = timeZoneOffset ?: throw Util.missingProperty(
                    "timeZoneOffset",
                    "rtzo",
                    reader
                ),
                isOnDemand = isOnDemand
            )
        } else {
            // Missing defaulted properties: use the synthetic constructor with the mask.
            val localConstructor: Constructor<O7AnalyticsEvent> = this.constructorRef
                ?: O7AnalyticsEvent::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Long::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaObjectType,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    Long::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments must line up with the getDeclaredConstructor types: the 18 properties, an
            // extra boolean passed as false, the mask, and a null marker slot. Required properties
            // missing from the JSON still throw missingProperty before the call. The lookup is
            // cached in constructorRef, so two threads may each look it up once, and either result
            // is kept.
            return localConstructor.newInstance(
                sequenceNumber,
                groupId ?: throw Util.missingProperty("groupId", "gid", reader),
                eventId ?: throw Util.missingProperty("eventId", "eid", reader),
                timeStamp,
                param1,
                param2,
                param3,
                param4,
                param5,
                data,
                reportingId,
                res,
                appVersion ?: throw Util.missingProperty("appVersion", "appVersion", reader),
                sessionId ?: throw Util.missingProperty("sessionId", "sid", reader),
                userSessionId,
                network ?: throw Util.missingProperty("network", "wifi", reader),
                timeZoneOffset ?: throw Util.missingProperty("timeZoneOffset", "rtzo", reader),
                isOnDemand,
                false,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property under the same key order as options; whether a null value keeps its
     * key depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: O7AnalyticsEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("seqNum")
        intAdapter.toJson(writer, value_.sequenceNumber)
        writer.name("gid")
        stringAdapter.toJson(writer, value_.groupId)
        writer.name("eid")
        stringAdapter.toJson(writer, value_.eventId)
        writer.name("rts")
        longAdapter.toJson(writer, value_.timeStamp)
        writer.name("p1")
        nullableStringAdapter.toJson(writer, value_.param1)
        writer.name("p2")
        nullableStringAdapter.toJson(writer, value_.param2)
        writer.name("p3")
        longAdapter.toJson(writer, value_.param3)
        writer.name("p4")
        longAdapter.toJson(writer, value_.param4)
        writer.name("p5")
        nullableStringAdapter.toJson(writer, value_.param5)
        writer.name("data")
        nullableStringAdapter.toJson(writer, value_.data)
        writer.name("reportingId")
        nullableStringAdapter.toJson(writer, value_.reportingId)
        writer.name("res")
        longAdapter.toJson(writer, value_.res)
        writer.name("appVersion")
        stringAdapter.toJson(writer, value_.appVersion)
        writer.name("sid")
        // sid goes through the primitive Long adapter, matching how fromJson reads it.
        primitiveLongAdapter.toJson(writer, value_.sessionId)
        writer.name("usid")
        longAdapter.toJson(writer, value_.userSessionId)
        writer.name("wifi")
        intAdapter.toJson(writer, value_.network)
        writer.name("rtzo")
        intAdapter.toJson(writer, value_.timeZoneOffset)
        writer.name("oDE")
        booleanAdapter.toJson(writer, value_.isOnDemand)
        writer.endObject()
    }


    /**
     * This string only identifies the adapter in logs and error messages; it says nothing about
     * any event's content.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "O7AnalyticsEvent" + ")"
    }
}
