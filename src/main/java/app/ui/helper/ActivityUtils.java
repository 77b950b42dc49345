/*
 * Static navigation hooks that four detail screens call first thing in onBackPressed (PendingComplaintsDetail-
 * ViewActivity, AdminEventDetailActivity, OsrAdminAppointmentDetailActivity, FacilityBookedDetailActivity).
 * The shrunk build kept only the calls: they take no arguments and return nothing, so they have nothing to act
 * on; each screen then builds and starts its own back intent. They do nothing.
 */
package app.ui.helper;

public final class ActivityUtils {

    public static void clearActivityStack() {
    }

    public static void onBack() {
    }

    public static void onBackNavigation() {
    }

    public static void applyBackTransition() {
    }
}
