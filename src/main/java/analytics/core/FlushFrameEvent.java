/*
 * Flush-frame event whose static factory builds the payload from an integer and a string, so
 * callers need not construct the payload.
 */
package analytics.core;

public final class FlushFrameEvent extends BaseEvent {
    public FlushFrameEvent(EventPayload payload) {
        super(payload);
    }

    @Override
    public final EventType getType() {
        return EventType.FLUSH_FRAME;
    }

    public static FlushFrameEvent create(int value, String text) {
        return new FlushFrameEvent(new FlushFramePayload(value, text));
    }
}
