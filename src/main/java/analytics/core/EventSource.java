/*
 * Contract for objects that report which event type they represent, implemented through the base
 * event.
 */
package analytics.core;

public interface EventSource {
    EventType getType();
}
