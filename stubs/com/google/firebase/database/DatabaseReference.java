// Stand-in for Firebase Realtime Database's reference (not served here): reads find no record, writes keep nothing.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DatabaseReference {
    DatabaseReference() {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot()));
        return listener;
    }

    public Task<Void> setValue(Object value) {
        // Always fails in this stub; Firebase completes the task once written.
        return Tasks.forException(new UnsupportedOperationException("no database here"));
    }
}
