package app.events;

/**
 * Receives the {@link EventManager} events it was registered for, by event id.
 */
public interface IxbeNiaEventListener {
    void onEvent(int id, Object data);
}
