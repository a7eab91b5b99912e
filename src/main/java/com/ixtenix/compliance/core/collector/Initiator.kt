package com.ixtenix.compliance.core.collector

/**
 * What started a preference collection. Stored by name and read back with valueOf; tag goes out
 * with the collection events.
 */
enum class Initiator(val tag: String) {
    LEGISLATION("legislation"),
    PREFERENCE_SETTINGS("preferenceSettings"),
    INSTALL("install"),
    PREFERENCES_MIGRATION("preferencesMigration"),
    INCOMPLETE_COLLECTION("incompleteCollection")
}
