/*
 * Creates threads with the default factory and renames each one by formatting nameFormat under
 * Locale.ROOT with a shared atomic counter. With "pool-%d", successive threads are named pool-0,
 * pool-1, and so on, even when created concurrently.
 */
package app.concurrent;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A named thread factory.
 */
public class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final AtomicLong threadCounter = new AtomicLong(0);
    public final String nameFormat;

    public NamedThreadFactory(String nameFormat) {
        this.nameFormat = nameFormat;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = defaultFactory.newThread(runnable);
        thread.setName(String.format(Locale.ROOT, nameFormat, threadCounter.getAndIncrement()));
        return thread;
    }
}
