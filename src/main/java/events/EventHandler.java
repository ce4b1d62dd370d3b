package events;

/**
 * Receives an Event (what MultiTaskRunnable kind 3 dispatches; Firebase components'
 * EventHandler, which is not on the class path).
 */
public interface EventHandler {
    void handle(Event event);
}
