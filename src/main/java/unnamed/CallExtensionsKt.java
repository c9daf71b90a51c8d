package unnamed;

import java.io.IOException;

public final class CallExtensionsKt {
    /**
     * Runs the call synchronously on the calling thread and returns the body text.
     */
    public static final String executeBody(fa2<ps1> call) throws IOException {
        ps1 body = call.execute().a();
        de1.c(body);
        return body.s();
    }
}
