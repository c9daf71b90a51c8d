package unnamed;

/**
 * Exposes a job and whether it is still active.
 */
public interface JobScope {
   bk1 getJob();

   boolean isActive();
}
