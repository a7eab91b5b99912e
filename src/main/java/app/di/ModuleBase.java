/*
 * Declares ModuleBase, an empty public class with no members.
 */
package app.di;

public class ModuleBase {}
