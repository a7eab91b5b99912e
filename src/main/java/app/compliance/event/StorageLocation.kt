/*
 * Enum distinguishing a LOCAL from a REMOTE storage location.
 */
package app.compliance.event

enum class StorageLocation {
    LOCAL,
    REMOTE,
}
