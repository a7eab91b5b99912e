package app.engine.helper;

import com.ixtenix.jalnorel.exceptions.EngineException;

/**
 * Throws the engine exception for the given message and arguments when run.
 */
public class EngineExceptionRunnable implements Runnable {
    public final String message;
    public final String[] args;

    public EngineExceptionRunnable(EngineHelper engineHelper, String message, String[] args) {
        this.message = message;
        this.args = args;
    }

    @Override
    public void run() {
        // Throws on whichever thread runs it; message and args are passed to EngineException
        // unchanged.
        throw EngineException.getEngineException(message, args);
    }
}
