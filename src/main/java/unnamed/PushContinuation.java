/*
 * Chains one Drive upload after the previous step. Each instance carries one data set's name,
 * content and file id, and saveFile returns the upload's task, which the next link waits on.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/** One upload of Drive sync's push, run when the step before it succeeded (a failure ends the chain). */
public final class PushContinuation implements Continuation<Void, Task<Void>> {
    private final DriveServiceHelper helper;
    private final String name;
    private final String content;
    private final String id;

    public PushContinuation(DriveServiceHelper helper, String name, String content, String id) {
        this.helper = helper;
        this.name = name;
        this.content = content;
        this.id = id;
    }

    @Override
    public Task<Void> then(Task<Void> task) {
        // getResult rethrows the earlier step's failure, so this upload never starts after a
        // failure and the chain's task fails with that error.
        task.getResult();
        return helper.saveFile(name, content, id);
    }
}
