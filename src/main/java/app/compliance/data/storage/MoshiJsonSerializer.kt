package app.compliance.data.storage

import f.f.a.g0
import java.lang.reflect.Type

/**
 * Every method delegates straight to the injected instance. Nothing is cached here, and parse or
 * write failures reach the caller.
 */
internal class MoshiJsonSerializer(private val moshi: g0) : JsonSerializer {

    override fun <T> toJson(clazz: Class<T>, value: T): String =
        moshi.a(clazz).d(value)

    override fun <T> toJson(type: Type, value: T): String =
        moshi.b<T>(type).d(value)

    override fun <T> fromJson(clazz: Class<T>, json: String): T? =
        moshi.a(clazz).a(json)

    override fun <T> fromJson(type: Type, json: String): T? =
        moshi.b<T>(type).a(json)
}
