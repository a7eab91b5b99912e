package app.compliance.state.updater

/**
 * Declares no members.
 */
internal object UpdaterDefaults
