package app.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The process-wide event bus: listeners register for an event id and receive every event
 * fired with it, on the firing thread, in the order they registered.
 * Ids in use: -1 main activity resumed, -2 paused, -3/-4 started/stopped, -5 created (extras),
 * -6 destroyed, -7 stop video, -9 activity result, -10 back pressed, -14 configuration changed,
 * -23 news ready, -24 news pending, -26 manual news button ready.
 */
public class EventManager {
    private static final EventManager instance = new EventManager();

    private final ListenerRegistry listenerRegistry = new ListenerRegistry();

    public static EventManager getInstance() {
        return instance;
    }

    public static EventManager getDispatcher() {
        return instance;
    }

    public ListenerRegistry getListenerRegistry() {
        return listenerRegistry;
    }

    public void addListener(int id, IxbeNiaEventListener listener) {
        synchronized (listenerRegistry) {
            List<IxbeNiaEventListener> list = listenerRegistry.listeners.get(id);
            if (list == null) {
                list = new ArrayList<>();
                listenerRegistry.listeners.put(id, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void register(int id, IxbeNiaEventListener listener) {
        addListener(id, listener);
    }

    public void removeListener(int id, IxbeNiaEventListener listener) {
        synchronized (listenerRegistry) {
            List<IxbeNiaEventListener> list = listenerRegistry.listeners.get(id);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    public void unregisterAll() {
        synchronized (listenerRegistry) {
            listenerRegistry.listeners.clear();
        }
    }

    /**
     * Hands data to each listener of id. A listener added or removed meanwhile takes effect
     * from the next event.
     */
    public void fireEvent(int id, Object data) {
        List<IxbeNiaEventListener> targets;
        synchronized (listenerRegistry) {
            List<IxbeNiaEventListener> list = listenerRegistry.listeners.get(id);
            if (list == null) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (IxbeNiaEventListener listener : targets) {
            listener.onEvent(id, data);
        }
    }

    public void post(int id, Object data) {
        fireEvent(id, data);
    }

    public void postEvent(int id, Object data) {
        fireEvent(id, data);
    }

    public void dispatch(int id, Object data) {
        fireEvent(id, data);
    }

    public void onEvent(int id, Object data) {
        fireEvent(id, data);
    }

    /** The listeners of each event id. */
    public static class ListenerRegistry {
        private final Map<Integer, List<IxbeNiaEventListener>> listeners = new HashMap<>();

        public Map<Integer, List<IxbeNiaEventListener>> getListeners() {
            return listeners;
        }
    }
}
