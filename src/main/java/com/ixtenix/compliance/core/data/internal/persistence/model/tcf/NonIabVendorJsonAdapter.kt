/*
 * Converts NonIabVendor to and from a four-key JSON object through Moshi. fromJson reads keys in
 * any order and skips unknown ones. It requires id and name to be present and non-null. Only the
 * consent key feeds the mask: when it was read, the primary constructor is used. Otherwise a
 * cached reflective constructor fills in its default of false. toJson emits the keys in option
 * order.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class NonIabVendorJsonAdapter(moshi: Moshi) : JsonAdapter<NonIabVendor>() {
    private val options: Options = Options.of("id", "name", "consent", "timestamp")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "consent")

    /**
     * Boxed Long, so a JSON null timestamp is read as null. An absent key also leaves it null,
     * since timestamp has no mask bit.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "timestamp")

    @Volatile
    private var constructorRef: Constructor<NonIabVendor>? = null

    public override fun toString(): String {
        return "GeneratedJsonAdapter(NonIabVendor)"
    }

    public override fun fromJson(reader: JsonReader): NonIabVendor {
        var localConstructorRef = constructorRef
        var id: String? = null
        var name: String? = null
        // Starts at false, not null, because the reflective constructor takes a primitive boolean.
        // When the key is absent, the constructor applies the default instead.
        var consent: Boolean? = false
        var timestamp: Long? = null
        // Only "consent" has a default; its bit is cleared once it is read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // id and name clear no mask bit because they have no default. Their presence
                    // is checked after the loop with missingProperty.
                    id = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    consent = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("consent", "consent", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    timestamp = longAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // 0xfffffffb is -1 with only bit 0x4 cleared, meaning consent was read. Example:
        // {"id":"a","name":"b"} leaves the mask at -1, so the reflective constructor runs and
        // consent becomes false.
        if (mask == 0xfffffffb.toInt()) {
            return NonIabVendor(id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                consent!!, timestamp)
        }
        if (localConstructorRef == null) {
            localConstructorRef =
                    NonIabVendor::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Boolean::class.java, Long::class.javaObjectType,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructorRef
        }
        // id and name are checked again on this path, so a missing one fails the same way as on
        // the direct path. The trailing null fills the marker parameter.
        return localConstructorRef!!.newInstance(id ?: throw Util.missingProperty("id",
            "id", reader), name ?: throw Util.missingProperty("name", "name", reader),
            consent, timestamp, mask, null)
    }

    public override fun toJson(writer: JsonWriter, value_: NonIabVendor?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("consent")
        booleanAdapter.toJson(writer, value_.consent)
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }
}
