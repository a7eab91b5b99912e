/*
 * The two HTTP request methods this code names, GET and POST.
 */
package app.net.http

enum class HttpMethod {
    GET,
    POST,
}
