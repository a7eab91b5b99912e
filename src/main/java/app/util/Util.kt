package app.util

import org.codehaus.jackson.map.ObjectMapper

/**
 * JSON helpers for the messages sent to the engine.
 */
object Util {

    private val mapper: ObjectMapper by lazy { ObjectMapper() }

    /**
     * Serializes [value] with Jackson, honouring its annotations (e.g. JsonSerialize inclusion).
     */
    @JvmStatic
    fun ObjToJSONString(value: Any): String = mapper.writeValueAsString(value)
}
