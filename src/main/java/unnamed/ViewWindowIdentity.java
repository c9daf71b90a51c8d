/*
 * Keeps the WindowId the view reports when constructed; two identities are equal exactly when
 * their WindowIds are equal or both null, and hashCode agrees, giving 0 for null.
 */
package unnamed;

import android.view.View;
import android.view.WindowId;

import java.util.Objects;

/**
 * A {@link WindowIdentity} from the view's WindowId (SDK 18 and later).
 */
public class ViewWindowIdentity implements WindowIdentity {
    public final WindowId windowId;

    public ViewWindowIdentity(View view) {
        this.windowId = view.getWindowId();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ViewWindowIdentity && Objects.equals(((ViewWindowIdentity) other).windowId, this.windowId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.windowId);
    }
}
