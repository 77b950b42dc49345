/*
 * Payload with no fields of its own; its JSON is exactly what the base payload produces.
 */
package analytics.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class DefaultEvent extends EventPayload {
    @Override
    public final JSONObject toJson() throws JSONException {
        return super.toJson();
    }
}
