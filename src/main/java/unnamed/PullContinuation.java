/*
 * Runs after a Drive file listing. It starts one read per listed file, and as each read succeeds
 * it hands the file's name and content to UserDataStore.restore. The returned task ends when every
 * read has ended, and it fails if any read failed.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.util.ArrayList;
import java.util.List;

/**
 * The pull of Drive sync: after the folder's file list comes, each file's content replaces the
 * user data set of its name. A failed list or read fails the pull.
 */
public final class PullContinuation implements Continuation<FileList, Task<Void>> {
    private final Context context;
    private final DriveServiceHelper helper;

    public PullContinuation(Context context, DriveServiceHelper helper) {
        // Only the application context is kept, so a pull that outlives the calling screen holds
        // no activity.
        this.context = context.getApplicationContext();
        this.helper = helper;
    }

    @Override
    public Task<Void> then(Task<FileList> task) {
        List<Task<Void>> reads = new ArrayList<>();
        // getResult rethrows a failed listing, which fails the pull before any read starts.
        for (File file : task.getResult().getFiles()) {
            // Reads run side by side, and each restore runs when its own read succeeds, in no
            // fixed order; a failed read skips its restore.
            reads.add(helper.readFile(file.getId()).onSuccessTask(content -> {
                UserDataStore.getInstance(context).restore(file.getName(), content);
                return Tasks.forResult(null);
            }));
        }
        // With no files the list is empty, and whenAll succeeds at once.
        return Tasks.whenAll(reads);
    }
}
