// Stand-in for play-services-auth-base's GooglePlayServicesAvailabilityException (GoogleAccountCredential catches it; the stand-in never throws it).
package com.google.android.gms.auth;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    public GooglePlayServicesAvailabilityException(String message) {
        super(message);
    }

    public int getConnectionStatusCode() {
        // Fixed here, unlike Google's, which returns the status it was thrown with.
        return 0;
    }
}
