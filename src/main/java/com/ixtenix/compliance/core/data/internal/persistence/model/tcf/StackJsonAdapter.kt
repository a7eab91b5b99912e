/*
 * Converts Stack objects to and from JSON objects with the keys id, purposes, specialFeatures,
 * name and description. fromJson walks the keys in any order, stores each value in a local and
 * clears one mask bit per defaultable field it sees, bits 1 to 4 in parameter order. After the
 * object closes, the mask chooses between the primary constructor and the reflected
 * default-argument constructor, which is cached in constructorRef. Only id is required, so a
 * missing id is the only missing-property error. toJson emits all five keys in a fixed order.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StackJsonAdapter(moshi: Moshi) : JsonAdapter<Stack>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "purposes", "specialFeatures", "name", "description")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * Shared by purposes and specialFeatures, since both are lists of boxed integers.
     */
    private val intListAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "purposes")

    /**
     * One nullable string adapter serves both name and description.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<Stack>? = null

    override fun fromJson(reader: JsonReader): Stack {
        reader.beginObject()

        var id: Int? = null
        var purposes: List<Int>? = null
        var specialFeatures: List<Int>? = null
        var name: String? = null
        var description: String? = null
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for id fails immediately, whereas an absent id is reported only
                    // after endObject.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    // The list keys reject an explicit null even though they have defaults,
                    // because the properties are non-null.
                    purposes = intListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purposes", "purposes", reader)
                    mask = mask and 0b10.inv()
                }

                2 -> {
                    specialFeatures =
                            intListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "specialFeatures",
                                "specialFeatures",
                                reader
                            )
                    mask = mask and 0b100.inv()
                }

                3 -> {
                    // A JSON null is kept and still clears bit 3.
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 0b1000.inv()
                }

                4 -> {
                    description = stringAdapter.fromJson(reader)
                    mask = mask and 0b10000.inv()
                }
            }
        }
        reader.endObject()

        // -31 equals -1 - 2 - 4 - 8 - 16: every defaultable key appeared, so the primary
        // constructor is used and the list casts are sound.
        return when (mask) {
            -31 -> {
                val id0 = id ?: throw Util.missingProperty("id", "id", reader)
                return Stack(id0, purposes as List<Int>, specialFeatures as List<Int>, name, description)
            }

            else -> {
                // For {"id":5,"purposes":[1]}, only bit 1 is cleared, giving mask -3. The
                // constructor then uses defaults for specialFeatures (empty list) and for name and
                // description (null).
                val constructor = constructorRef
                    ?: Stack::class.java.getDeclaredConstructor(
                        Integer.TYPE,
                        List::class.java,
                        List::class.java,
                        String::class.java,
                        String::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                        .also { constructorRef = it }
                // The mask is passed through unchanged so that each still-set bit selects that
                // parameter's default. null occupies the marker parameter.
                constructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader), purposes, specialFeatures, name, description, mask, null)

            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: Stack?) {
        // Writing starts only after this check, so a rejected value leaves nothing partial in the
        // writer.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()

        with(writer) {
            name("id")
            intAdapter.toJson(writer, value_.id)
            name("purposes")
            intListAdapter.toJson(writer, value_.purposes)
            name("specialFeatures")
            intListAdapter.toJson(writer, value_.specialFeatures)
            name("name")
            stringAdapter.toJson(writer, value_.name)
            name("description")
            stringAdapter.toJson(writer, value_.description)
        }

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Stack)"
    }
}
