/*
 * Declares an empty marker interface for plugins, with no members.
 */
package f.e.d.j.plugin

interface Plugin
