/*
 * Has a single method, so an implementer only has to say how a given handle is dropped from its
 * job.
 */
package unnamed;

/**
 * The job a {@link JobHandle} is bound to; dispose() detaches the handle through it.
 */
public interface JobController {
    void removeHandle(JobHandle handle);
}
