package com.ixtenix.compliance.api.service.networking

import app.net.http.HttpMethod
import java.io.InputStream

/**
 * Networking service used by compliance when it has to make network requests.
 */
interface NetworkingService {

    /**
     * Make a networking request and return response body as input stream.
     *
     * @param method request method type
     * @param url request url
     * @return response body
     */
    suspend fun fetch(
        method: HttpMethod,
        url: String,
        contentType: String? = null,
        headers: Map<String, String> = mapOf(),
        params: Map<String, String> = mapOf(),
        body: String? = null,
        commonParamsUid: String? = null
    ): InputStream
}
