/*
 * Loads an ad for an activity on an executor, reporting to a removable listener.
 */
package unnamed;

import android.app.Activity;

import java.util.concurrent.Executor;

public interface AdLoader {

    void load(Activity activity,
              Executor executor,
              AdListener<Ad> listener);

    void removeListener(AdListener<Ad> listener);
}
