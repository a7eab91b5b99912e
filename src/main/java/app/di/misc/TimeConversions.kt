/*
 * Converts a nullable number of timeUnit units to milliseconds and returns null for null input.
 */
package app.di.misc

import java.util.concurrent.TimeUnit

fun Number?.mapProvidersRefreshInterval(
    timeUnit: TimeUnit = TimeUnit.SECONDS
): Long? {
   // toLong drops any fraction first, so 1.9 seconds becomes 1000 milliseconds.
   return this?.toLong()?.let {
      timeUnit.toMillis(it)
   }
}
