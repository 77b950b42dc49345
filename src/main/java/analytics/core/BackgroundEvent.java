/*
 * Payload that adds a background-enabled flag, always true, and the SDK version code given at
 * construction to the base payload's JSON.
 */
package analytics.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackgroundEvent extends EventPayload {
    public final boolean backgroundEnabled = true;
    public final String sdkVersionCode;

    public BackgroundEvent(String sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // Starting from the base JSON keeps the superclass fields; the two keys below are added on
        // top.
        JSONObject json = super.toJson();
        json.put("fl.background.enabled", this.backgroundEnabled);
        json.put("fl.sdk.version.code", this.sdkVersionCode);
        return json;
    }
}
