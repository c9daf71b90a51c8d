// Stand-in for Firebase Auth (not served here): no one is signed in until FirebaseUI's sign-in screen or a test sets a user.
package com.google.firebase.auth;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    /**
     * Kept only in memory, while Firebase's persists the signed-in user across restarts.
     */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The user signed in (by the sign-in screen, or a test). */
    public void setCurrentUser(FirebaseUser user) {
        currentUser = user;
    }
}
