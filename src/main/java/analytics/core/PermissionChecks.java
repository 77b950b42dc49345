/*
 * Checks app permissions against the app context. Network-state and fine-location results are
 * cached in static flags after their first lookup, so later calls skip the system check.
 */
package analytics.core;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PermissionChecks {
    public static AtomicBoolean wifiStateGranted;
    public static AtomicBoolean networkStateGranted;
    public static AtomicBoolean fineLocationGranted;
    public static AtomicBoolean coarseLocationGranted;

    public static boolean hasPermission(String permission) {
        Context context = AppContext.context;
        // 0 is PackageManager.PERMISSION_GRANTED; with no app context the answer is false.
        return context != null && context.checkCallingOrSelfPermission(permission) == 0;
    }

    public static boolean hasNetworkStatePermission() {
        if (networkStateGranted != null) {
            return networkStateGranted.get();
        }
        // The result is cached even when false, so a permission granted later is not seen while
        // the flag is set.
        networkStateGranted = new AtomicBoolean(hasPermission("android.permission.ACCESS_NETWORK_STATE"));
        return networkStateGranted.get();
    }

    public static boolean hasFineLocationPermission() {
        if (fineLocationGranted != null) {
            return fineLocationGranted.get();
        }
        fineLocationGranted = new AtomicBoolean(hasPermission("android.permission.ACCESS_FINE_LOCATION"));
        return fineLocationGranted.get();
    }
}
