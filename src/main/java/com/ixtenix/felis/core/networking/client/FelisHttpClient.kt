package com.ixtenix.felis.core.networking.client

import app.cache.query.HttpClientConfigBuilder
import app.cache.query.HttpTask
import app.cache.query.Outcome

interface FelisHttpClient {
    /**
     * Use it for any request that doesn't require typing.
     */
    suspend fun execute(task: HttpTask, configureBlock: (HttpClientConfigBuilder.() -> Unit)? = null)

    /**
     * Use it for any request that you expect a typed result from backend.
     */
    suspend fun <T : Any> execute(
        task: HttpTask,
        clazz: Class<T>,
        configureBlock: (HttpClientConfigBuilder.() -> Unit)? = null
    ): Outcome<T>

    /**
     * Wraps either a bare message or a cause. With a cause, Throwable sets the message from that
     * cause's toString().
     */
    class HttpClientException : Exception {
        constructor(message: String) : super(message)
        constructor(exception: Throwable) : super(exception)
    }
}
