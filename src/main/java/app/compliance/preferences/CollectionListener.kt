package app.compliance.preferences

/**
 * Listener for when the collection is finished and when every collector is finished.
 */
interface CollectionListener {
    /**
     * Called after each collector succeeds, before its preferences are persisted.
     */
    fun onCollectorFinished()
    fun onAllCollectorsFinished()
}
