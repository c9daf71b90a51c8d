/*
 * Exposes a job's NodeList and whether that job is active.
 */
package unnamed;
import kotlinx.coroutines.NodeList;

public interface JobScope {
   NodeList getJob();

   boolean isActive();
}
