/*
 * Handles an id report in two steps. When the report has ids, it dispatches them with the enabled
 * flag as a reported-ids frame. It then builds a map keyed by id type name for the diagnostics
 * log. Installation ids are Base64-decoded and rewritten as upper-case hex, while other ids are
 * logged unchanged. A null id map counts as empty, so nothing is dispatched and an empty map is
 * logged.
 */
package analytics.core;

import android.util.Base64;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class IdReportHandler implements DataHandler {
    @Override
    public final void handle(Object obj) {
        IdReport report = (IdReport) obj;
        boolean enabled = report.enabled;
        Map<IdType, String> map = report.ids;
        if (map != null && map.size() != 0) {
            FrameDispatcher.getInstance().dispatch(new ReportedIdsFrame(new ReportedIdsPayload(map, enabled)));
        }
        Map<IdType, String> ids = report.ids != null ? report.ids : new HashMap<IdType, String>();
        HashMap hashMap = new HashMap();
        for (Map.Entry entry : ids.entrySet()) {
            if (((IdType) entry.getKey()).equals(IdType.AndroidInstallationId)) {
                // The installation id is reported as an upper-case hex string.
                byte[] decoded = Base64.decode((String) entry.getValue(), 2);
                StringBuilder stringBuilder = new StringBuilder(decoded.length * 2);
                char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                int length = decoded.length;
                for (int i = 0; i < length; i++) {
                    byte b = decoded[i];
                    // Masking with 240 before shifting keeps the index in 0 to 15 even for
                    // negative bytes; byte -1 gives index 15 for both digits.
                    stringBuilder.append(hexDigits[(byte) ((b & 240) >> 4)]);
                    stringBuilder.append(hexDigits[(byte) (b & 15)]);
                }
                String upperCase = stringBuilder.toString().toUpperCase(Locale.getDefault());
                hashMap.put(((IdType) entry.getKey()).name(), upperCase);
            } else {
                hashMap.put(((IdType) entry.getKey()).name(), entry.getValue());
            }
        }
        DiagnosticsLog.init();
        DiagnosticsLog.record("Reported Ids", hashMap);
        String str = "IdProvider" + report.ids;
    }
}
