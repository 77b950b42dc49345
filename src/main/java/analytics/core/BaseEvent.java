/*
 * Common base for events: wraps a payload and stamps its creation time as both elapsed realtime
 * and wall-clock millis; subclasses supply the type.
 */
package analytics.core;

import android.os.SystemClock;

import org.json.JSONException;

public abstract class BaseEvent implements EventSource {
    public EventPayload params;
    public long creationElapsedRealtime = SystemClock.elapsedRealtime();
    public long creationTimeMillis = System.currentTimeMillis();
    public boolean active;

    public BaseEvent(EventPayload payload) {
        this.params = payload;
        this.active = true;
    }

    public final String toJsonString() {
        try {
            return this.params.toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
