// Stand-in for Firebase Realtime Database (not served here): it holds no records.
package com.google.firebase.database;

public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        // Ignores path, unlike Firebase's per-path references.
        return new DatabaseReference();
    }
}
