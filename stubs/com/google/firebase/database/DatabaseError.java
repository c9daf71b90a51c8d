// Stand-in for Firebase Realtime Database's error (not served here); the stand-in database reports none.
package com.google.firebase.database;

public abstract class DatabaseError {
    public abstract String getMessage();
}
