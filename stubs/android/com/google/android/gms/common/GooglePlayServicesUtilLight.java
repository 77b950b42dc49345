/*
 * Stand-in for Google Play services' GooglePlayServicesUtilLight: only isUserRecoverableError, with
 * the library's recoverable codes (SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED,
 * SERVICE_DISABLED, SERVICE_INVALID).
 */
package com.google.android.gms.common;

public class GooglePlayServicesUtilLight {
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }
}
