package unnamed;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateController {
    public final SavedStateOwner owner;
    public final SavedStateRegistry savedStateRegistry;

    public SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        this.savedStateRegistry = new SavedStateRegistry();
    }

    public static final SavedStateController create(SavedStateOwner owner) {
        return new SavedStateController(owner);
    }

    public final SavedStateRegistry getSavedStateRegistry() {
        return this.savedStateRegistry;
    }

    /**
     * Must run while the owner's lifecycle is still INITIALIZED, or it throws
     * IllegalStateException.
     */
    public final void performRestore(Bundle savedState) {
        Lifecycle lifecycle = this.owner.getLifecycle();
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage".toString());
        }
        // The Recreator is attached to the lifecycle before the registry restores from savedState.
        lifecycle.a(new Recreator(this.owner));
        this.savedStateRegistry.performRestore(lifecycle, savedState);
    }

    /**
     * Writes the registry's state into the caller's bundle.
     */
    public final void performSave(Bundle outBundle) {
        this.savedStateRegistry.performSave(outBundle);
    }
}
