/*
 * Disables caching for the HTTP client settings that ExecuteAction applies.
 */
package app.di.session

import app.cache.query.CacheConfigBuilder

internal val CacheConfigurer: CacheConfigBuilder.() -> Unit = {
    enabled = false
}
