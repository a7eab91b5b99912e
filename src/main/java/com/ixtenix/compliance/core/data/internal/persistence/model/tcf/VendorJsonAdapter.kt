/*
 * Converts Vendor objects to and from JSON objects with Moshi. It uses one delegate adapter per
 * field type, each taken from the Moshi instance at construction. Reading walks the object key by
 * key and stores each recognised value in a local variable. It also records in a bit mask which
 * defaulted constructor parameters were supplied. If every defaulted parameter was present, the
 * primary constructor is called; otherwise a reflected constructor that takes the mask is looked
 * up, cached and invoked. Writing emits all seventeen keys in a fixed order.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

/**
 * Apart from the cached constructor, the instance holds no mutable state, so one adapter can serve
 * repeated reads and writes.
 */
class VendorJsonAdapter(moshi: Moshi) : JsonAdapter<Vendor>() {

    /**
     * The index of each name here is the value selectName returns in fromJson, so reordering these
     * strings would send values to the wrong branch. The JSON key legIntPurposes feeds the
     * property legitimateInterestPurposes.
     */
    private val options = JsonReader.Options.of(
        "id", "name", "purposes", "legIntPurposes", "flexiblePurposes",
        "specialPurposes", "features", "specialFeatures",
        "overflow", "cookieMaxAgeSeconds", "usesCookies", "cookieRefresh", "usesNonCookieAccess",
        "dataRetention",
        "urls",
        "dataDeclaration",
        "deviceStorageDisclosureUrl"
    )

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    private val nameAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")
    /**
     * One list adapter is shared by all seven List<Int> fields: purposes, legIntPurposes,
     * flexiblePurposes, specialPurposes, features, specialFeatures and dataDeclaration.
     */
    private val intListAdapter = moshi.adapter<List<Int>>(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(),
        "purposes"
    )
    /**
     * Adapters typed with a nullable value serve properties the constructor accepts as null, so
     * fromJson stores their results without a null check.
     */
    private val overflowAdapter = moshi.adapter<Overflow?>(Overflow::class.java, emptySet(), "overflow")
    private val longAdapter = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "cookieMaxAgeSeconds")
    private val booleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "usesCookies")
    private val dataRetentionAdapter = moshi.adapter<DataRetention?>(DataRetention::class.java, emptySet(), "dataRetention")
    private val urlListAdapter = moshi.adapter<List<Url>>(
        Types.newParameterizedType(List::class.java, Url::class.java),
        emptySet(),
        "urls"
    )
    private val deviceStorageDisclosureUrlAdapter = moshi
        .adapter<String?>(String::class.java, emptySet(), "deviceStorageDisclosureUrl")

    /**
     * Filled by the first read that lacks a defaulted property. It is volatile so a constructor
     * stored by one thread is visible to others; concurrent first reads may each perform the
     * reflective lookup before one result is kept.
     */
    @Volatile
    private var cachedConstructor: Constructor<Vendor>? = null

    override fun toString() = "GeneratedJsonAdapter(Vendor)"

    /**
     * Expects the reader at the start of a JSON object and leaves it past that object's end. id
     * and name must be present and non-null. List fields and urls may be absent but throw if
     * present as null, while the remaining fields accept null.
     */
    override fun fromJson(reader: JsonReader): Vendor {
        reader.beginObject()
        var id: Int? = null
        var name: String? = null
        var purposes: List<Int>? = null
        var legIntPurposes: List<Int>? = null
        var flexiblePurposes: List<Int>? = null
        var specialPurposes: List<Int>? = null
        var features: List<Int>? = null
        var specialFeatures: List<Int>? = null
        var usesCookies: Boolean? = null
        var cookieRefresh: Boolean? = null
        var usesNonCookieAccess: Boolean? = null
        var dataDeclaration: List<Int>? = null

        // Each cleared bit marks a read property whose constructor parameter has a default value.
        var mask0 = -1
        // These five, like the list fields above, are defaulted constructor parameters, so a mask
        // bit tracks their presence even when the value read is null.
        var overflow: Overflow? = null
        var cookieMaxAgeSeconds: Long? = null
        var dataRetention: DataRetention? = null
        var urls: List<Url>? = null
        var deviceStorageDisclosureUrl: String? = null

        // Keys may arrive in any order, and a repeated key overwrites the earlier value while its
        // mask bit stays cleared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    purposes = intListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purposes", "purposes", reader)
                    // Clears bit 2, which is the position of purposes in the constructor parameter
                    // list. Each defaulted branch clears the bit matching its parameter index; for
                    // example, cookieMaxAgeSeconds at index 9 clears 0x200.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    legIntPurposes = intListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("legitimateInterestPurposes", "legIntPurposes", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    flexiblePurposes = intListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("flexiblePurposes", "flexiblePurposes", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    specialPurposes = intListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("specialPurposes", "specialPurposes", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    features = intListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("features", "features", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    specialFeatures = intListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("specialFeatures", "specialFeatures", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    // A JSON null here is kept as null and still counts as present, so the
                    // constructor default is not applied.
                    overflow = overflowAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    cookieMaxAgeSeconds = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                // The three Boolean fields clear no bit, so their presence has no effect on which
                // constructor is chosen.
                10 -> usesCookies = booleanAdapter.fromJson(reader)
                11 -> cookieRefresh = booleanAdapter.fromJson(reader)
                12 -> usesNonCookieAccess = booleanAdapter.fromJson(reader)
                13 -> {
                    dataRetention = dataRetentionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    urls = urlListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("urls", "urls", reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    dataDeclaration = intListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("dataDeclaration", "dataDeclaration", reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    deviceStorageDisclosureUrl = deviceStorageDisclosureUrlAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
            }
        }
        // Consumes the closing brace and fails if the reader is not at the end of the object.
        reader.endObject()
        // All defaulted properties were present, so the primary constructor can be used directly.
        if (mask0 == 0xfffe1c03.toInt()) {
            // 0xfffe1c03 has bits 2 to 9 and 13 to 16 cleared and bits 0, 1, 10, 11 and 12 set.
            // That is exactly the value mask0 reaches when all twelve defaulted fields were read.
            // The casts hold because each of those list values was assigned non-null in its
            // branch.
            return Vendor(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                purposes = purposes as List<Int>,
                legitimateInterestPurposes = legIntPurposes as List<Int>,
                flexiblePurposes = flexiblePurposes as List<Int>,
                specialPurposes = specialPurposes as List<Int>,
                features = features as List<Int>,
                specialFeatures = specialFeatures as List<Int>,
                overflow = overflow,
                cookieMaxAgeSeconds = cookieMaxAgeSeconds,
                usesCookies = usesCookies,
                cookieRefresh = cookieRefresh,
                usesNonCookieAccess = usesNonCookieAccess,
                dataRetention = dataRetention,
                urls = urls as List<Url>,
                dataDeclaration = dataDeclaration as List<Int>,
                deviceStorageDisclosureUrl = deviceStorageDisclosureUrl
            )
        }
        // Otherwise use the synthetic constructor that fills in defaults according to the mask.
        var localConstructor = cachedConstructor
        // The parameter types mirror the primary constructor. They are followed by an int for the
        // mask and the default-constructor marker, which together select the constructor Kotlin
        // provides for default arguments.
        if (localConstructor == null) {
            localConstructor = Vendor::class.java.getDeclaredConstructor(
                Int::class.java,
                String::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                Overflow::class.java,
                Long::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                DataRetention::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            cachedConstructor = localConstructor
        }
        // Seventeen property slots come first, then the mask at index 17 and the marker slot at
        // index 18, matching the parameter list looked up above.
        val objArr = arrayOfNulls<Any>(19)
        objArr[0] = id ?: throw Util.missingProperty("id", "id", reader)
        objArr[1] = name ?: throw Util.missingProperty("name", "name", reader)
        objArr[2] = purposes
        objArr[3] = legIntPurposes
        objArr[4] = flexiblePurposes
        objArr[5] = specialPurposes
        objArr[6] = features
        objArr[7] = specialFeatures
        objArr[8] = overflow
        objArr[9] = cookieMaxAgeSeconds
        objArr[10] = usesCookies
        objArr[11] = cookieRefresh
        objArr[12] = usesNonCookieAccess
        objArr[13] = dataRetention
        objArr[14] = urls
        objArr[15] = dataDeclaration
        objArr[16] = deviceStorageDisclosureUrl
        // The constructor substitutes defaults for parameters whose bit is still set. For example,
        // if only urls was absent, bit 14 remains set and mask0 is 0xfffe5c03.
        objArr[17] = Integer.valueOf(mask0)
        // The marker parameter is passed as null.
        objArr[18] = null
        // A missing id or name has already thrown above, before reflection. Exceptions from the
        // constructor itself arrive wrapped by newInstance.
        return localConstructor!!.newInstance(*objArr)
    }

    /**
     * A null Vendor throws a NullPointerException instead of being written as JSON null; callers
     * who need null output must wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: Vendor?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null, so the output carries the same
        // seventeen names fromJson recognises, including legIntPurposes for
        // legitimateInterestPurposes. Whether null values actually appear depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("purposes")
        intListAdapter.toJson(writer, value.purposes)
        writer.name("legIntPurposes")
        intListAdapter.toJson(writer, value.legitimateInterestPurposes)
        writer.name("flexiblePurposes")
        intListAdapter.toJson(writer, value.flexiblePurposes)
        writer.name("specialPurposes")
        intListAdapter.toJson(writer, value.specialPurposes)
        writer.name("features")
        intListAdapter.toJson(writer, value.features)
        writer.name("specialFeatures")
        intListAdapter.toJson(writer, value.specialFeatures)
        writer.name("overflow")
        overflowAdapter.toJson(writer, value.overflow)
        writer.name("cookieMaxAgeSeconds")
        longAdapter.toJson(writer, value.cookieMaxAgeSeconds)
        writer.name("usesCookies")
        booleanAdapter.toJson(writer, value.usesCookies)
        writer.name("cookieRefresh")
        booleanAdapter.toJson(writer, value.cookieRefresh)
        writer.name("usesNonCookieAccess")
        booleanAdapter.toJson(writer, value.usesNonCookieAccess)
        writer.name("dataRetention")
        dataRetentionAdapter.toJson(writer, value.dataRetention)
        writer.name("urls")
        urlListAdapter.toJson(writer, value.urls)
        writer.name("dataDeclaration")
        intListAdapter.toJson(writer, value.dataDeclaration)
        writer.name("deviceStorageDisclosureUrl")
        deviceStorageDisclosureUrlAdapter.toJson(writer, value.deviceStorageDisclosureUrl)
        writer.endObject()
    }
}
