/*
 * Declares an empty listener type passed to InitPlugin.initialize.
 */
package f.e.d.l.init

interface InitListener
