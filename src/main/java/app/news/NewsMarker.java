/*
 * Declares an empty interface that has no methods to implement.
 */
package app.news;

public interface NewsMarker {
}
