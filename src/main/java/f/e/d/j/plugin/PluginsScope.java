/*
 * Empty class with no fields or methods, taken by PluginsModule's constructor.
 */
package f.e.d.j.plugin;

public class PluginsScope {
}
