/*
 * Creates a new SupervisorJob on each call and returns it as Any, which fits lazy initializers.
 */
package app.concurrent

import kotlinx.coroutines.SupervisorJob

object SupervisorJobProvider : () -> Any {
    override fun invoke(): Any {
        return SupervisorJob()
    }
}
