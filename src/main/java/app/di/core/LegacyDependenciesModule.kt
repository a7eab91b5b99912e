/*
 * Empty class passed to the legacy dependency factories as their module argument.
 */
package app.di.core

class LegacyDependenciesModule
