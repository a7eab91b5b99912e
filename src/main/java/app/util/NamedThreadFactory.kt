/*
 * Wraps another ThreadFactory and renames each thread it makes to felis-<name>-<n>, where n counts
 * from 0 per factory instance, e.g. felis-io-0, then felis-io-1.
 */
package app.util

import java.util.Locale
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

class NamedThreadFactory(
    name: String,
    private val backingFactory: ThreadFactory
) : ThreadFactory {

    private val threadNamePattern = "felis-${name}-%d"
    private val counter = AtomicLong()

    override fun newThread(r: Runnable?): Thread {
        val thread = backingFactory.newThread(r)
        val name = String.format(Locale.ROOT, threadNamePattern, counter.getAndIncrement())

        thread.name = name
        return thread
    }
}
