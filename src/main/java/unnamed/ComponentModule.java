/*
 * Declares the module classes one depends on and builds its T from a Context.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface ComponentModule<T> {

    public abstract List<Class<? extends ComponentModule<?>>> dependencies();

    public abstract T provide(Context context);
}
