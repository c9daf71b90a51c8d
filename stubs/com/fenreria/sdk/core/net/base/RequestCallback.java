// Stand-in for the fenreria ad SDK (not served here): the outcome of a request to its server.
package com.fenreria.sdk.core.net.base;

public interface RequestCallback<T> {
    /** No answer: the request could not be sent or read. */
    void onError();

    /** An answer that is not a success: the HTTP status (or 200 for an unreadable body), a kind and a message. */
    void onFailed(int code, String errType, String msg);

    void onSuccessed(T result);
}
