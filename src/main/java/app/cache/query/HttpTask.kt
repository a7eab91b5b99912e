/*
 * Contract for a fetchable request with a resolvable URL, and the exception its callers handle.
 */
package app.cache.query

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider

public interface HttpTask {
    public open class HttpTaskException : Exception {
        /**
         * Only the status-code constructor sets this; the other constructors leave it null.
         */
        public var statusCode: Int? = null

        public constructor(message: String, cause: Throwable? = null) : super(message, cause)
        public constructor(statusCode: Int, message: String) : super(message) {
            this.statusCode = statusCode
        }

        /**
         * The message is copied from the cause and may be null.
         */
        public constructor(cause: Throwable) : super(cause.message, cause)
    }

    @Throws(HttpTaskException::class)
    public suspend fun fetch(): TaskResult

    public fun resolveUrl(commonQueryParamsProvider: CommonQueryParamsProvider): String


}
