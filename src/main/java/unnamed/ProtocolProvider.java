/*
 * Supplies an OkHttp Protocol through one getter.
 */
package unnamed;

import okhttp3.Protocol;

public interface ProtocolProvider {
  Protocol getProtocol();
}
