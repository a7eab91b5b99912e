/*
 * Wraps a PrepareCallback so each stage runs on the creating thread's Looper rather than on the
 * thread reporting it. All stages queue in call order on one Handler, so onStart still comes
 * before the result.
 */
package app.prepare;

import android.os.Handler;
import android.os.Looper;

/**
 * Re-posts every stage to the Looper of the thread that created it.
 */
public class PromoDecorator<T> implements PrepareCallback<T> {
    public final PrepareCallback<T> callback;
    public final Handler handler;

    public PromoDecorator(PrepareCallback<T> callback) {
        this.callback = callback;
        // Must be built on a thread with a Looper, as myLooper is null otherwise.
        this.handler = new Handler(Looper.myLooper());
    }

    @Override
    public void onStart() {
        handler.post(callback::onStart);
    }

    @Override
    public void onCancel() {
        handler.post(callback::onCancel);
    }

    @Override
    public void onError(Exception e) {
        handler.post(() -> callback.onError(e));
    }

    @Override
    public void onSuccess(T value) {
        handler.post(() -> callback.onSuccess(value));
    }
}
