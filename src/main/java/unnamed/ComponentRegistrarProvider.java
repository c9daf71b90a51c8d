/*
 * Wraps a Firebase component registrar in a Provider, so code that asks the Provider receives that
 * same registrar rather than a new one.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;

public final class ComponentRegistrarProvider implements Provider {
    public final ComponentRegistrar registrar;

    public ComponentRegistrarProvider(ComponentRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public final Object get() {
        // Returns the same registrar on every call.
        return registrar;
    }
}
