/*
 * Hand-written Moshi adapter for LogEntry that reads the fields in any order and skips unknown
 * ones.
 */
package app.sdk.core.internal.network.cache

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * Reads and writes [LogEntry] as {"url": ..., "timestamp": ...}.
 */
class LogEntryAdapter : JsonAdapter<LogEntry>() {
    private val options = JsonReader.Options.of("url", "timestamp")

    override fun fromJson(reader: JsonReader): LogEntry? {
        var url: String? = null
        var timestamp = 0L
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices follow the order in options, so reordering it changes which branch reads
            // which field.
            when (reader.selectName(options)) {
                0 -> url = reader.nextString()
                1 -> timestamp = reader.nextLong()
                else -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A missing url yields null instead of an entry, while a missing timestamp defaults to 0:
        // {"url":"a"} gives LogEntry("a", 0).
        return url?.let { LogEntry(it, timestamp) }
    }

    override fun toJson(writer: JsonWriter, value: LogEntry?) {
        if (value == null) { writer.nullValue(); return }
        writer.beginObject()
        writer.name("url").value(value.url)
        writer.name("timestamp").value(value.timestamp)
        writer.endObject()
    }
}
