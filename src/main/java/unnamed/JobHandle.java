/*
 * Base for handles tied to a JobController: setJob must run before dispose or toString, since both
 * go through requireJob, which throws while the field is still null. Disposing asks that job to
 * remove this handle.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.NodeList;

public abstract class JobHandle extends ErrorHandler implements DisposableHandle, JobScope {
    public JobController job;

    @Override
    public NodeList getJob() {
        return null;
    }

    public final JobController requireJob() {
        JobController jobInstance = this.job;

        if (jobInstance == null) {
            // This throws, so the return below is not reached.
            Intrinsics.throwUninitializedPropertyAccessException("job");
            return null;
        }

        return jobInstance;
    }

    public final void setJob(JobController newJob) {
        this.job = newJob;
    }

    @Override
    public void dispose() {
        requireJob().removeHandle(this);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public String toString() {
        // Produces the simple class name, '@', this handle's identity hex, then "[job@" and the
        // job's identity hex.
        return ObjectStringsKt.simpleNameOf(this) +
                '@' +
                ObjectStringsKt.identityHexOf(this) +
                "[job@" +
                ObjectStringsKt.identityHexOf(requireJob()) +
                ']';
    }
}
