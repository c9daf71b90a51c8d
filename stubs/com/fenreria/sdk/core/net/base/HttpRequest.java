// Stand-in for the fenreria ad SDK (not served here): a request in flight.
package com.fenreria.sdk.core.net.base;

public interface HttpRequest {
}
