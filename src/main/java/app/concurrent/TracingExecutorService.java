/*
 * Wraps tasks passed to a delegate executor. When a task starts, the time it spent queued is
 * logged; if it throws, the error is logged with the submitting thread's name and an exception
 * captured at submission. execute and the Runnable submit forms go through wrapRunnable and
 * runTimed, while the Callable form goes through callTimed. Lifecycle calls pass straight through
 * to the delegate.
 */
package app.concurrent;

import android.util.Log;
import app.links.Logger2;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * An {@link ExecutorService} forwarding all requests to its delegate, while logging the time each task spent in the
 * queue and, when a task fails, the stack trace of the client that called the execute/submit method.
 */
public class TracingExecutorService extends AbstractExecutorService {
    private static final String TAG = "O7ExecutorService";

    public final ExecutorService delegate;

    /**
     * Constructs an {@link TracingExecutorService}.
     *
     * @param delegate The delegate executor service
     */
    public TracingExecutorService(ExecutorService delegate) {
        this.delegate = delegate;
    }

    public static <T> T callTimed(long submitTime, Callable<T> c, String clientThreadName, Exception clientException) throws Exception {
        try {
            // Queue time is the wall-clock difference between submission and start: a task
            // submitted at 1000 ms and started at 1250 ms gives 250 ms. It can come out negative
            // if the clock is set back.
            long queueTime = System.currentTimeMillis() - submitTime;
            Logger2.debug(TAG, "Task %s spent %s ms in queue", c, queueTime);
            return c.call();
        } catch (Exception e) {
            if (Logger2.isLoggingEnabled()) {
                Logger2.log(Log.ERROR, TAG, "Exception %s in task submitted from thread %s here:",
                        new Object[]{e, clientThreadName, clientException});
            }
            // The original exception is rethrown unchanged, so a Future from submit fails with it
            // rather than with a wrapper.
            throw e;
        }
    }

    public static void runTimed(long submitTime, Runnable r, String clientThreadName, Exception clientException) {
        try {
            long queueTime = System.currentTimeMillis() - submitTime;
            Logger2.debug(TAG, "Task %s spent %s ms in queue", r, queueTime);
            r.run();
        } catch (Exception e) {
            if (Logger2.isLoggingEnabled()) {
                Logger2.log(Log.ERROR, TAG, "Exception %s in task submitted from thread %s here:",
                        new Object[]{e, clientThreadName, clientException});
            }
            // Only unchecked exceptions can reach here, since Runnable.run declares none, which is
            // why no throws clause is needed.
            throw e;
        }
    }

    /**
     * It is created on the submitting thread, before queuing, so its stack trace records the
     * caller's site rather than a worker's.
     */
    public final Exception newClientStackTrace() {
        return new Exception("Client stack trace");
    }

    @Override
    public void execute(Runnable command) {
        delegate.execute(wrapRunnable(command, newClientStackTrace(), Thread.currentThread().getName()));
    }

    public final Runnable wrapRunnable(Runnable command, Exception clientStackTrace, String clientName) {
        // The time is taken on the caller's thread when the task is wrapped, so the measured queue
        // time covers all waiting inside the delegate.
        long submitTime = System.currentTimeMillis();
        return () -> runTimed(submitTime, command, clientName, clientStackTrace);
    }

    @Override
    public <T> Future<T> submit(Runnable command, T result) {
        return delegate.submit(wrapRunnable(command, newClientStackTrace(), Thread.currentThread().getName()), result);
    }

    @Override
    public Future<?> submit(Runnable command) {
        return delegate.submit(wrapRunnable(command, newClientStackTrace(), Thread.currentThread().getName()));
    }

    @Override
    public <T> Future<T> submit(Callable<T> command) {
        // Captures the same three values as wrapRunnable, on the calling thread, for the Callable
        // case.
        Exception clientException = newClientStackTrace();
        String clientName = Thread.currentThread().getName();
        long submitTime = System.currentTimeMillis();

        return delegate.submit(() -> callTimed(submitTime, command, clientName, clientException));
    }

    @Override
    public void shutdown() {
        delegate.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return delegate.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public boolean awaitTermination(long l, TimeUnit timeUnit) throws InterruptedException {
        return delegate.awaitTermination(l, timeUnit);
    }
}
