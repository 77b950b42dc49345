/*
 * Lazily created singleton that resolves the app's version name. getVersionName first returns a
 * non-empty cached or stored name. Otherwise it asks the package manager, falling back to the
 * version code and then to "Unknown", and stores the result so later calls skip the lookup. Both
 * getInstance and getVersionName are synchronized.
 */
package analytics.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.Locale;

public final class VersionProvider {
    public static VersionProvider instance;
    public String cachedVersionName;
    public String versionName;

    public static synchronized VersionProvider getInstance() {
        VersionProvider versionProvider;
        synchronized (VersionProvider.class) {
            if (instance == null) {
                instance = new VersionProvider();
            }
            versionProvider = instance;
        }
        return versionProvider;
    }

    public VersionProvider() {
        Locale locale = Locale.getDefault();
        // Builds the SDK agent version string; the result is not kept.
        String.format(locale, "Flurry_Android_%d_%d.%d.%d%s%s", new Object[]{Integer.valueOf(320), Integer.valueOf(12), Integer.valueOf(9), Integer.valueOf(0), "", ""});
    }

    public final synchronized String getVersionName() {
        if (!TextUtils.isEmpty(this.cachedVersionName)) {
            return this.cachedVersionName;
        } else if (!TextUtils.isEmpty(this.versionName)) {
            return this.versionName;
        } else {
            String name;
            try {
                Context context = AppContext.context;
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Example: versionName null with versionCode 42 gives "42"; versionCode 0 gives
                // "Unknown".
                if (packageInfo.versionName != null) {
                    name = packageInfo.versionName;
                } else {
                    int versionCode = packageInfo.versionCode;
                    if (versionCode != 0) {
                        name = Integer.toString(versionCode);
                    } else {
                        name = "Unknown";
                    }
                }
            } catch (Throwable e) {
                Logger.log(6, "VersionProvider", "", e);
                name = "Unknown";
            }
            this.versionName = name;
            return this.versionName;
        }
    }
}
