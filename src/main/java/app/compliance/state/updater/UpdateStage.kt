/*
 * Lists the two values, FIRST and SECOND, a StateUpdater reports as its stage.
 */
package app.compliance.state.updater

enum class UpdateStage {
    FIRST,
    SECOND
}
