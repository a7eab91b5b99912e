/*
 * Converts a GlobalVendorList to and from a JSON object with eleven fixed keys, using Moshi.
 * fromJson walks the object once and matches each key to its index in the options list. It hands
 * the value to a per-type adapter and clears one mask bit for each key it reads. When all eleven
 * keys were read, it calls the primary constructor. Otherwise it calls, through reflection, a
 * constructor that also takes the mask, so missing arguments get their defaults, and it caches
 * that constructor.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class GlobalVendorListJsonAdapter(moshi: Moshi) : JsonAdapter<GlobalVendorList>() {
    /**
     * Index order here is what fromJson relies on: selectName returns the position of the key, so
     * position 4 is "purposes", handled by branch 4 and mask bit 0x10. Reordering or inserting a
     * name means renumbering the when branches and the bits together.
     */
    private val options: Options = Options.of("gvlSpecificationVersion", "vendorListVersion",
   "tcfPolicyVersion", "lastUpdated", "purposes", "specialPurposes", "features", "specialFeatures",
   "stacks", "dataCategories", "vendors")

    /**
     * Shared by gvlSpecificationVersion and tcfPolicyVersion.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "gvlSpecificationVersion")

    /**
     * Uses the boxed Integer type so that a JSON null comes back as null and is not rejected,
     * matching the nullable vendorListVersion.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "vendorListVersion")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "lastUpdated")

    /**
     * Also reads and writes specialPurposes, which has the same map type.
     */
    private val purposesAdapter: JsonAdapter<Map<String, Purpose>> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
        Purpose::class.java), emptySet(), "purposes")

    /**
     * Also reads and writes specialFeatures, which has the same map type.
     */
    private val featuresAdapter: JsonAdapter<Map<String, Feature>> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
        Feature::class.java), emptySet(), "features")

    private val stacksAdapter: JsonAdapter<Map<String, Stack>> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
        Stack::class.java), emptySet(), "stacks")

    private val dataCategoriesAdapter: JsonAdapter<Map<String, DataCategory>> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
        DataCategory::class.java), emptySet(), "dataCategories")

    private val vendorsAdapter: JsonAdapter<Map<String, Vendor>> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
        Vendor::class.java), emptySet(), "vendors")

    @Volatile
    private var constructorRef: Constructor<GlobalVendorList>? = null

    public override fun toString(): String {
        return "GeneratedJsonAdapter(GlobalVendorList)"
    }

    public override fun fromJson(reader: JsonReader): GlobalVendorList {
        var localConstructorRef = constructorRef
        // Starts at 0, not null, because the reflective constructor takes a primitive int here and
        // cannot receive null. When the key is absent, its mask bit stays set and the constructor
        // uses the default instead of this value.
        var gvlSpecificationVersion: Int? = 0
        var vendorListVersion: Int? = null
        // Copies the 0 above for the same primitive-int reason.
        var tcfPolicyVersion: Int? = gvlSpecificationVersion
        var lastUpdated: String? = null
        var purposes: Map<String, Purpose>? = null
        var specialPurposes: Map<String, Purpose>? = null
        var features: Map<String, Feature>? = null
        var specialFeatures: Map<String, Feature>? = null
        var stacks: Map<String, Stack>? = null
        var dataCategories: Map<String, DataCategory>? = null
        var vendors: Map<String, Vendor>? = null
        // Each property read from JSON clears its bit; the defaults constructor uses the mask.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be skipped so the reader lands on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for this key aborts parsing with an exception naming the
                    // property, instead of leaving the default in place.
                    gvlSpecificationVersion = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("gvlSpecificationVersion", "gvlSpecificationVersion",
                            reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    // An explicit JSON null is accepted and still clears bit 0x2, so the result
                    // holds null and not the constructor default.
                    vendorListVersion = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    tcfPolicyVersion = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("tcfPolicyVersion", "tcfPolicyVersion",
                            reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    lastUpdated = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("lastUpdated", "lastUpdated", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    purposes = purposesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purposes",
                            "purposes", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    specialPurposes = purposesAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("specialPurposes", "specialPurposes",
                            reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    features = featuresAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("features", "features", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    specialFeatures = featuresAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("specialFeatures", "specialFeatures",
                            reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    stacks = stacksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stacks",
                            "stacks", reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    dataCategories = dataCategoriesAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("dataCategories", "dataCategories",
                            reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    vendors = vendorsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vendors",
                            "vendors", reader)
                    mask = mask and 0x400.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffff800 is -1 with the low eleven bits cleared, meaning every key was read. Example:
        // JSON without "stacks" leaves bit 0x100 set, giving 0xfffff900, so control falls through
        // to the reflective path.
        if (mask == 0xfffff800.toInt()) {
            // Each branch either assigned a non-null value or threw. With all bits cleared, every
            // branch ran, so these !! and casts hold; only vendorListVersion may be null.
            return GlobalVendorList(gvlSpecificationVersion!!, vendorListVersion, tcfPolicyVersion!!,
                lastUpdated as String, purposes as Map<String, Purpose>,
                specialPurposes as Map<String, Purpose>, features as Map<String, Feature>,
                specialFeatures as Map<String, Feature>, stacks as Map<String, Stack>,
                dataCategories as Map<String, DataCategory>, vendors as Map<String, Vendor>)
        }
        if (localConstructorRef == null) {
            // The parameter list mirrors the primary constructor, followed by an int mask and the
            // marker type. If it does not match GlobalVendorList's declared constructor,
            // getDeclaredConstructor throws NoSuchMethodException the first time a key is missing.
            localConstructorRef =
                    GlobalVendorList::class.java.getDeclaredConstructor(Integer.TYPE,
                    Integer::class.java, Integer.TYPE, String::class.java, Map::class.java,
                    Map::class.java, Map::class.java, Map::class.java, Map::class.java,
                    Map::class.java, Map::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructorRef
        }
        // A bit that is still set tells the constructor to use the default for that argument. The
        // trailing null fills the marker parameter.
        return localConstructorRef!!.newInstance(gvlSpecificationVersion, vendorListVersion,
            tcfPolicyVersion, lastUpdated, purposes, specialPurposes, features, specialFeatures,
            stacks, dataCategories, vendors, mask, null)
    }

    public override fun toJson(writer: JsonWriter, value_: GlobalVendorList?) {
        // Nullability is left to the caller, who must wrap this adapter with nullSafe() to write
        // null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list, and no key is skipped because it
        // holds a default value.
        writer.beginObject()
        writer.name("gvlSpecificationVersion")
        intAdapter.toJson(writer, value_.gvlSpecificationVersion)
        writer.name("vendorListVersion")
        nullableIntAdapter.toJson(writer, value_.vendorListVersion)
        writer.name("tcfPolicyVersion")
        intAdapter.toJson(writer, value_.tcfPolicyVersion)
        writer.name("lastUpdated")
        stringAdapter.toJson(writer, value_.lastUpdated)
        writer.name("purposes")
        purposesAdapter.toJson(writer, value_.purposes)
        writer.name("specialPurposes")
        purposesAdapter.toJson(writer, value_.specialPurposes)
        writer.name("features")
        featuresAdapter.toJson(writer, value_.features)
        writer.name("specialFeatures")
        featuresAdapter.toJson(writer, value_.specialFeatures)
        writer.name("stacks")
        stacksAdapter.toJson(writer, value_.stacks)
        writer.name("dataCategories")
        dataCategoriesAdapter.toJson(writer, value_.dataCategories)
        writer.name("vendors")
        vendorsAdapter.toJson(writer, value_.vendors)
        writer.endObject()
    }
}
