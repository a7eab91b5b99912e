/*
 * Sets up each heartbeat execution: it applies CacheConfigurer to turn caching off, then builds a
 * retry config from RetryConfigurer and installs it.
 */
package app.di.session

import app.cache.query.HttpClientConfigBuilder
import app.cache.query.RetryConfigBuilder

internal val ExecuteAction: HttpClientConfigBuilder.() -> Unit = {
    configureCache(CacheConfigurer)
    val retryConfig = RetryConfigBuilder()
        .apply(RetryConfigurer)
        .build()
    this.retryConfig = retryConfig
}
