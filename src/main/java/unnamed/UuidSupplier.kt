/*
 * Callable supplier of random UUIDs; the shared FIRST and SECOND instances carry the two accepted
 * kinds.
 */
package unnamed

import java.util.UUID

class UuidSupplier (val kind: Int) :
    () -> UUID {
    override fun invoke (): UUID {
        // Only the kinds 0 and 1 are supported
        if (kind != 0 && kind != 1) {
            // Any other kind makes every call fail before a UUID is generated.
            throw NullPointerException()
        }
        return UUID.randomUUID()
    }

    companion object {
        val FIRST = UuidSupplier(0)
        val SECOND = UuidSupplier(1)
    }
}
