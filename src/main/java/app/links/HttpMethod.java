/*
 * Request methods available for HTTP calls: GET, POST, PUT and DELETE.
 */
package app.links;

public enum HttpMethod {
	GET,
	POST,
	PUT,
	DELETE,
}
