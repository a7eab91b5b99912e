package app.engine.sdk.base.common.time.util

import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Parses "HH:mm" (or "HH") into milliseconds after midnight.
 */
fun parseTimeOfDay(value: String): Long {
    val parts = value.trim().split(":")
    val hours = parts[0].toLong()
    val minutes = parts.getOrNull(1)?.toLong() ?: 0L
    return TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes)
}

/**
 * The timestamp of the given time of day (milliseconds after midnight) on the local day of [dateMillis].
 */
fun atTimeOfDay(dateMillis: Long, timeOfDayMillis: Long): Long =
    Calendar.getInstance().run {
        timeInMillis = dateMillis
        set(Calendar.HOUR_OF_DAY, TimeUnit.MILLISECONDS.toHours(timeOfDayMillis).toInt())
        set(Calendar.MINUTE, (TimeUnit.MILLISECONDS.toMinutes(timeOfDayMillis) % 60).toInt())
        set(Calendar.SECOND, (TimeUnit.MILLISECONDS.toSeconds(timeOfDayMillis) % 60).toInt())
        set(Calendar.MILLISECOND, (timeOfDayMillis % 1000).toInt())
        timeInMillis
    }
