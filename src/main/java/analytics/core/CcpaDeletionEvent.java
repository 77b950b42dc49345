/*
 * Event that wraps a payload and reports its type as CCPA deletion; everything else comes from the
 * base event.
 */
package analytics.core;

public final class CcpaDeletionEvent extends BaseEvent {
    public CcpaDeletionEvent(EventPayload payload) {
        super(payload);
    }

    @Override
    public final EventType getType() {
        return EventType.CCPA_DELETION;
    }
}
