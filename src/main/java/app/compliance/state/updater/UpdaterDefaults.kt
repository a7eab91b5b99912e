/*
 * Declares UpdaterDefaults as a singleton object that holds no members.
 */
package app.compliance.state.updater

object UpdaterDefaults
