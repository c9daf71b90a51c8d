package unnamed;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class CallExtensionsKt {
    /**
     * Runs the call synchronously on the calling thread and returns the body text.
     */
    public static final String executeBody(fa2<ps1> call) throws IOException {
        ps1 body = call.execute().a();
        Intrinsics.checkNotNull(body);
        return body.s();
    }
}
