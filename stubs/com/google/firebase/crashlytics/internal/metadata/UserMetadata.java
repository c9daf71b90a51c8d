// Stand-in for Firebase Crashlytics' user metadata (Crashlytics is not served here): no crash reports are sent, so it holds no metadata.
package com.google.firebase.crashlytics.internal.metadata;

public class UserMetadata {
    /** Clears the metadata; this stand-in holds none. */
    public void clear() {
    }
}
