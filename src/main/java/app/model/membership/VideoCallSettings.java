package app.model.membership;

import org.json.JSONObject;

/**
 * Video-call settings of a membership's society, read by app.call.alert.SocietySettingsSaver. The
 * key names are inferred (the society's vcall_* fields); the recovered sources do not name them.
 */
public class VideoCallSettings {
    public int enableStatus;
    public String vendorToken;
    public String vendorKey;

    public VideoCallSettings(JSONObject data) {
        enableStatus = data.optInt("vcall_enabled");
        vendorToken = data.optString("vcall_token");
        vendorKey = data.optString("vcall_vendor_key");
    }
}
