/*
 * Implements JsonSerializer by building a Moshi adapter for the given class or type on every call.
 */
package app.compliance.data.storage

import com.squareup.moshi.Moshi
import java.lang.reflect.Type

internal class MoshiJsonSerializer(private val moshi: Moshi) : JsonSerializer {

    override fun <T> toJson(clazz: Class<T>, value: T): String =
        moshi.adapter(clazz).toJson(value)

    override fun <T> toJson(type: Type, value: T): String =
        moshi.adapter<T>(type).toJson(value)

    /**
     * Returns null for a JSON null literal; malformed JSON makes Moshi throw instead.
     */
    override fun <T> fromJson(clazz: Class<T>, json: String): T? =
        moshi.adapter(clazz).fromJson(json)

    override fun <T> fromJson(type: Type, json: String): T? =
        moshi.adapter<T>(type).fromJson(json)
}
