/*
 * Holds one Long recording when something was last shown.
 */
package app.zenmevia

interface LastShowTimeStore {
    var lastShowTime: Long
}
