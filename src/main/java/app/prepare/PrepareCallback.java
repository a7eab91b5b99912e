package app.prepare;

/**
 * Reports the stages of one preparation: onStart first, then one of onCancel, onError or onSuccess.
 */
public interface PrepareCallback<T> {
    void onStart();

    void onCancel();

    void onError(Exception e);

    void onSuccess(T value);
}
