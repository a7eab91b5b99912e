package app.di.session

import app.cache.query.RetryConfigBuilder

/**
 * Basic Retry Configuration for heartbeat call.
 */
val RetryConfigurer: RetryConfigBuilder.() -> Unit = {
    enabled = true
    maxAttempts = Int.MAX_VALUE
    useJitter = true
    listener = HeartbeatRequest.HeartbeatErrorListener()
}
