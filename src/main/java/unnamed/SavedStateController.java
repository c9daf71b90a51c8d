/*
 * Owns a SavedStateRegistry for one SavedStateRegistryOwner and drives it through the owner's
 * lifecycle. performRestore must run while that lifecycle is still INITIALIZED: it adds a
 * Recreator observer, attaches the registry to the lifecycle and then restores it from the bundle.
 * performSave writes the registry's state into an outgoing bundle.
 */
package unnamed;
import androidx.savedstate.SavedStateRegistryOwner;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateController {
    public final SavedStateRegistryOwner owner;
    public final SavedStateRegistry savedStateRegistry;

    public SavedStateController(SavedStateRegistryOwner owner) {
        this.owner = owner;
        this.savedStateRegistry = new SavedStateRegistry();
    }

    public static final SavedStateController create(SavedStateRegistryOwner owner) {
        return new SavedStateController(owner);
    }

    public final SavedStateRegistry getSavedStateRegistry() {
        return this.savedStateRegistry;
    }

    public final void performRestore(Bundle savedState) {
        Lifecycle lifecycle = this.owner.getLifecycle();
        // Any later lifecycle state throws IllegalStateException before anything is attached.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator(this.owner));
        this.savedStateRegistry.performAttach$savedstate_release(lifecycle);
        // The bundle goes to the registry as given; attach runs before restore.
        this.savedStateRegistry.performRestore$savedstate_release(savedState);
    }

    public final void performSave(Bundle outBundle) {
        this.savedStateRegistry.performSave(outBundle);
    }
}
