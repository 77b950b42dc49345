/*
 * Event that wraps a payload and reports its type as dynamic session info; timestamps and JSON
 * come from the base event.
 */
package analytics.core;

public final class DynamicSessionInfoEvent extends BaseEvent {
    public DynamicSessionInfoEvent(EventPayload payload) {
        super(payload);
    }

    @Override
    public final EventType getType() {
        return EventType.DYNAMIC_SESSION_INFO;
    }
}
