package com.ixvoro.heart.appointment.girl.night;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's in-process event bus. Events in use:
 * 2: activity result, data an ActivityResult (posted by MainActivity.onActivityResult);
 * 3: url to remember, data a String (posted by CustomWV when a page has finished loading).
 */
public class EventBus {

    private static final Set<EventBusListener> listeners = new CopyOnWriteArraySet<EventBusListener>();

    public static void addListener(EventBusListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(EventBusListener listener) {
        listeners.remove(listener);
    }

    public static void post(int event, Object data) {
        for (EventBusListener listener : listeners) {
            listener.onEvent(event, data);
        }
    }

    public interface EventBusListener {
        void onEvent(int event, Object data);
    }
}
