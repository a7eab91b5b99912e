package app.engine.sdk.base.common.time.util

import java.util.GregorianCalendar
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test

/** The play intervals' times of day fall on the requested local time, also on a day the clocks change. */
class TimeOfDayTest {
    @Test
    fun aTimeOfDayIsTheLocalTimeOnADaylightSavingDay() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        try {
            // 31 March 2024: the clocks go from 02:00 to 03:00.
            val day = GregorianCalendar(2024, 2, 31, 12, 0).timeInMillis
            assertEquals(GregorianCalendar(2024, 2, 31, 20, 30).timeInMillis, atTimeOfDay(day, parseTimeOfDay("20:30")))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
