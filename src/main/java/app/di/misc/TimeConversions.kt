package app.di.misc

import java.util.concurrent.TimeUnit

fun mapProvidersRefreshInterval(
    number: Number?,
    timeUnit: TimeUnit = TimeUnit.SECONDS
): Long? {
   // Null input gives null; fractions are truncated, so 1.9 seconds becomes 1000 ms.
   return number?.toLong()?.let {
      timeUnit.toMillis(it)
   }
}
