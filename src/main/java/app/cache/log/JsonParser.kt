package app.cache.log

import java.lang.reflect.Type

/**
 * Reads and writes JSON for a class or a generic type. Reads give null for a JSON null;
 * malformed JSON throws.
 */
interface JsonParser {
    fun <T> toJson(clazz: Class<T>, value: T): String
    fun <T> toJson(type: Type, value: T): String
    fun <T> fromJson(clazz: Class<T>, json: String): T?
    fun <T> fromJson(type: Type, json: String): T?
    fun <T> parse(clazz: Class<T>, json: String): T? = fromJson(clazz, json)
    fun <T> serialize(clazz: Class<T>, value: T): String = toJson(clazz, value)
    fun <T> deserialize(clazz: Class<T>, json: String): T? = fromJson(clazz, json)
}
