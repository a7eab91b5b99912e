/*
 * Delegates each call to a Moshi adapter for the given class or type, requested from the lazily
 * supplied Moshi on every call; adapter errors such as malformed JSON reach the caller.
 */
package app.cache.log

import com.squareup.moshi.Moshi
import dagger.Lazy
import java.lang.reflect.Type

/**
 * JsonParser over Moshi; the Moshi instance is taken on first use.
 */
class JsonParserImpl(private val moshi: Lazy<Moshi>) : JsonParser {

    override fun <T> toJson(clazz: Class<T>, value: T): String =
        moshi.get().adapter(clazz).toJson(value)

    override fun <T> toJson(type: Type, value: T): String =
        moshi.get().adapter<T>(type).toJson(value)

    override fun <T> fromJson(clazz: Class<T>, json: String): T? =
        moshi.get().adapter(clazz).fromJson(json)

    override fun <T> fromJson(type: Type, json: String): T? =
        moshi.get().adapter<T>(type).fromJson(json)
}
