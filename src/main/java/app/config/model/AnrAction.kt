/*
 * Enumerates three actions, each carrying a fixed integer code from 0 to 2.
 */
package app.config.model

enum class AnrAction(val code: Int) {
    CRASH_PROCESS(0),
    NON_FATAL_REPORT(1),
    KILL_PROCESS(2);

    companion object {
    }
}
