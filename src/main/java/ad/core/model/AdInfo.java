/*
 * Declares an empty interface that has no methods to implement.
 */
package ad.core.model;

public interface AdInfo {
}
