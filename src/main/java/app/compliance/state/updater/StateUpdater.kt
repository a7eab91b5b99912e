package app.compliance.state.updater

import app.compliance.model.SubjectContext

/**
 * One piece of compliance state that can check whether it is stale and refresh itself. The stage
 * sets its place in the update order.
 */
interface StateUpdater {

    /**
     * Indicates a section in which order a state should be updated.
     */
    val stage: UpdateStage

    /**
     * Checks if the state needs to be updated.
     * @param subjectContext current [SubjectContext]
     *
     * @return true if data needs to be updated, false otherwise
     */
    fun needsUpdate(subjectContext: SubjectContext): Boolean

    /**
     * Updates the state.
     * @param subjectContext current [SubjectContext]
     */
    suspend fun update(updateStartTimestamp: Long, subjectContext: SubjectContext): Boolean
}
