/*
 * Converts Purpose objects to and from JSON objects keyed id, name, description and illustrations.
 * fromJson reads keys in any order, ignores unknown ones, and tracks the two defaultable fields in
 * a bit mask: bit 2 for description and bit 3 for illustrations. id and name carry no bit because
 * they are required, and they are checked after the object closes. toJson writes all four keys in
 * a fixed order, reusing the per-type adapters built in the constructor.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PurposeJsonAdapter(moshi: Moshi) : JsonAdapter<Purpose>() {

    /**
     * These positions are the indexes selectName returns, so reordering the names requires
     * matching changes in the when branches of fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "description", "illustrations")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "id")

    private val nameAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val descriptionAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    private val illustrationsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "illustrations")

    @Volatile
    private var constructorRef: Constructor<Purpose>? = null

    override fun fromJson(reader: JsonReader): Purpose {
        reader.beginObject()

        var id: Int? = null
        var name: String? = null
        var description: String? = null
        var illustrations: List<String>? = null
        // A cleared bit means that parameter was present in the JSON and its default is not
        // needed.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader aligned on the next
                    // key. A repeated known key simply overwrites the earlier value.
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null fails here at once, while an absent key is only caught
                    // after endObject.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }

                2 -> {
                    description = descriptionAdapter.fromJson(reader)
                    // description accepts null, so a JSON null still counts as supplied.
                    mask = mask and 0b100.inv()
                }

                3 -> {
                    illustrations =
                            illustrationsAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("illustrations", "illustrations", reader)
                    mask = mask and 0b1000.inv()
                }
            }
        }
        reader.endObject()

        // -13 is -1 - 4 - 8, meaning both optional keys were present and the full constructor can
        // be called. The illustrations cast holds because that branch only stores a non-null list.
        return when (mask) {
            -13 -> {
                val id0 = id ?: throw Util.missingProperty("id", "id", reader)
                return Purpose(id0, name ?: throw Util.missingProperty("name", "name", reader), description, illustrations as List<String>)
            }

            else -> {
                // With only id and name in the JSON, mask stays -1, so description falls back to
                // null and illustrations to an empty list.
                val constructor = constructorRef ?: Purpose::class.java.getDeclaredConstructor(
                    Integer.TYPE,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { constructorRef = it }
                // A missing id or name throws here before the constructor is invoked. The trailing
                // null fills the marker parameter.
                constructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader), name ?: throw Util.missingProperty("name", "name", reader), description, illustrations, mask, null)

            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: Purpose?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()

        with(writer) {
            name("id")
            intAdapter.toJson(writer, value_.id)
            name("name")
            nameAdapter.toJson(writer, value_.name)
            name("description")
            descriptionAdapter.toJson(writer, value_.description)
            name("illustrations")
            illustrationsAdapter.toJson(writer, value_.illustrations)
        }

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Purpose)"
    }
}
