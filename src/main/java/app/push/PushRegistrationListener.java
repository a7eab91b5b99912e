package app.push;

/**
 * Kept in PushHandler.pendingPermission while an engine is set up; when the backend confirms a
 * subscribe or unsubscribe, that engine is told the new subscription state.
 */
public interface PushRegistrationListener {
}
