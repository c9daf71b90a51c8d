/*
 * Wraps the Disposable of an Rx subscription as the SDK's HttpRequest handle; the field is public
 * so that holders can dispose it.
 */
package unnamed;

import com.fenreria.sdk.core.net.base.HttpRequest;

import io.reactivex.disposables.Disposable;

/**
 * A request sent through RxJava; disposing its subscription cancels the call.
 */
public class RxHttpRequest implements HttpRequest {
    public final Disposable disposable;

    public RxHttpRequest(Disposable disposable) {
        this.disposable = disposable;
    }
}
