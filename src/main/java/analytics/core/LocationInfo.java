/*
 * Holds a location with flags for whether it has a fix and whether it is mocked; the only
 * constructor fixes priority at -1.
 */
package analytics.core;

import android.location.Location;

public final class LocationInfo {
    public final Location location;
    public final int priority;
    public boolean hasFix;
    public boolean isMock;

    public LocationInfo(boolean hasFix, boolean isMock, Location location) {
        this.priority = -1;
        this.hasFix = hasFix;
        this.isMock = isMock;
        this.location = location;
    }
}
