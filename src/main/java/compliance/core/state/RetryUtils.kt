package compliance.core.state

import felis.provider.Logs
import app.net.http.HttpException
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.slf4j.MarkerFactory

/**
 * Utils for retry purposes. Back off can be configured here. Designed for increasing between tries.
 */
internal object RetryUtils {
    /**
     * If it's IllegalStateException or kotlinx CancellationException coroutine is finished execution
     * RetryException is thrown if RetryFailureType is ERROR_STATUS_CODE or MAX_RETRIES
     *
     * @param initialDelay the initial delay time in milliseconds.
     * @param maxDelay the maximum delay time in milliseconds. This restricts the increase in delay.
     * @param maxAttempts the maximum number of times block will be executed before failing
     * @param block the code block to execute.
     */
    @Throws(RetryException::class, CancellationException::class, IllegalStateException::class)
    suspend fun <T> retryWithBackoff(
        initialDelay: Long = 1_000L,
        maxDelay: Long = 120_000L,
        maxAttempts: Int = Int.MAX_VALUE,
        block: suspend () -> T,
    ): T =
        coroutineScope {
            // Requires 0 < initialDelay <= maxDelay, so the first wait is positive and already
            // within the cap.
            if (initialDelay <= 0 || initialDelay > maxDelay) {
                throw IllegalStateException()
            }
            var currentDelay = initialDelay
            var attempt = 0

            // With maxAttempts <= 0 the block never runs and MAX_RETRIES is thrown at once.
            while (attempt < maxAttempts) {
                // Checked before each attempt, so a cancelled scope stops before calling block
                // again.
                if (!isActive) {
                    throw CancellationException()
                }
                try {
                    return@coroutineScope block()
                } catch (e: HttpException) {
                    val statusCode = e.statusCode
                    if (statusCode == 429 || statusCode !in 400..499) {
                        // No-op: 429 and non 4xx status codes are retried,
                        // 1xx,2xx,3xx are unlikely to be reached
                    } else {
                        // Thrown from inside a catch clause, so the sibling catch (e: Exception)
                        // below does not swallow it and the loop ends.
                        throw RetryException(
                            "Backend returned status code $statusCode",
                            RetryFailureType.ERROR_STATUS_CODE,
                            e,
                        )
                    }
                } catch (e: Exception) {
                    // Any other exception is logged and the block is retried after the delay.
                    Logs.logger().warn(MarkerFactory.getMarker("Compliance"), "Unable to fetch compliance data", e)
                }
                delay(currentDelay)

                // Increase delay with cap
                currentDelay = min(max(1L, currentDelay * 2), maxDelay)
                attempt++
            }
            throw RetryException("All retries has failed after $maxAttempts attempts", RetryFailureType.MAX_RETRIES)
        }
}
