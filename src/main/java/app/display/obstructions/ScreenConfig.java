/*
 * Empty type taken by the constructors of the four anchor calculators.
 */
package app.display.obstructions;

public class ScreenConfig {
}
