/*
 * Declares an empty interface; implementing it adds no methods to a type.
 */
package games.player.data;

public interface Marker2 {
}
