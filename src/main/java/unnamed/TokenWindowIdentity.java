/*
 * Two identities are equal exactly when they wrap equal tokens, two nulls included. The hash
 * follows the token, so identities work as map and set keys.
 */
package unnamed;

import android.os.IBinder;

import java.util.Objects;

/**
 * A {@link WindowIdentity} from the window's token (before SDK 18).
 */
public class TokenWindowIdentity implements WindowIdentity {
    public final IBinder token;

    public TokenWindowIdentity(IBinder token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TokenWindowIdentity && Objects.equals(((TokenWindowIdentity) other).token, this.token);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.token);
    }
}
