/*
 * Declares one suspending request call taking method, URL, optional content type, headers, query
 * and body, returning the response stream.
 */
package com.ixtenix.inventory.api.o7

import app.net.http.HttpMethod
import java.io.InputStream

interface NetworkingService {
    suspend fun fetch(
            method: HttpMethod,
            url: String,
            contentType: String? = null,
            headers: Map<String, String> = emptyMap(),
            query: Map<String, String> = emptyMap(),
            body: String? = null
    ): InputStream
}
