// Stand-in for Firebase Realtime Database's snapshot (not served here): an empty one, as no record exists.
package com.google.firebase.database;

public final class DataSnapshot {
    DataSnapshot() {
    }

    public Object getValue() {
        return null;
    }
}
