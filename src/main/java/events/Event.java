package events;

/**
 * An event handed to an EventHandler (what MultiTaskRunnable kind 3 dispatches; Firebase
 * components' Event, which is not on the class path).
 */
public class Event {
}
