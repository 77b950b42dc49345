/*
 * Copies the video-call settings of one approved society from the shared state into session
 * preferences. The constructor fixes the society id and takes the SharedState singleton.
 * saveSociety then scans the approved list and writes the values of each matching entry.
 */
package app.call.alert;

import android.content.Context;

import app.prefs.SessionPrefs;
import app.state.SharedState;

import java.util.ArrayList;

public class SocietySettingsSaver {
    public SharedState cache;
    public SessionPrefs prefs;

    public String societyId;

    public SocietySettingsSaver(Context context, String societyId) {
        this.societyId = societyId;
        cache = SharedState.getInstance();
        prefs = new SessionPrefs(context);
    }

    public void saveSociety() {
        new ArrayList<>();

        // Each entry's numeric id is compared as a string, so id 42 matches "42". societyId must
        // be non-null. With no match nothing is written, and with duplicate matches the later
        // entry's values win.
        for (int i = 0; i < cache.approvedSocieties.size(); i++) {
            String key = String.valueOf(cache.approvedSocieties.get(i).id);
            if (societyId.equals(key)) {
                // Only the first videoCallSettings entry is used, so that list must not be empty.
                // Each put is committed on its own.
                prefs.editor.putInt(prefs.keyVideoCallEnableStatus, cache.approvedSocieties.get(i).videoCallSettings.get(0).enableStatus).commit();
                prefs.editor.putString(prefs.keyVideoCallVendorToken, cache.approvedSocieties.get(i).videoCallSettings.get(0).vendorToken).commit();
                prefs.editor.putString(prefs.keyVideoCallVendorKey, cache.approvedSocieties.get(i).videoCallSettings.get(0).vendorKey).commit();
                prefs.editor.putString(prefs.keyVideoCallSocietyId, cache.approvedSocieties.get(i).societyId).commit();
                prefs.editor.putString(prefs.keyVideoCallUserSocietyId, String.valueOf(cache.approvedSocieties.get(i).id)).commit();
            }
        }
    }
}
