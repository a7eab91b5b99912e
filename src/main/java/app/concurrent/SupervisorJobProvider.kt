package app.concurrent

import o.a.q0

/**
 * Used as a lazy initializer, so it runs at most once per holder.
 */
object SupervisorJobProvider : () -> Any {
    override fun invoke(): Any {
        return q0.a()
    }
}
