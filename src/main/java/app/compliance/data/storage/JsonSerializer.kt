/*
 * Converts values to and from JSON, addressed by Class or by reflective Type.
 */
package app.compliance.data.storage

import java.lang.reflect.Type

interface JsonSerializer {

    fun <T> toJson(clazz: Class<T>, value: T): String
    fun <T> toJson(type: Type, value: T): String
    fun <T> fromJson(clazz: Class<T>, json: String): T?
    fun <T> fromJson(type: Type, json: String): T?
}
