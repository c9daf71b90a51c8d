/*
 * Adapts OkHttp's TLS socket handling to Bouncy Castle JSSE sockets. It recognizes BCSSLSocket
 * instances, writes ALPN protocol names into their SSL parameters and reads back the negotiated
 * application protocol. The companion factory lets a DeferredSocketAdapter choose this adapter
 * only when BouncyCastlePlatform reports support.
 */
package unnamed

import okhttp3.Protocol
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import org.bouncycastle.jsse.BCSSLSocket
import javax.net.ssl.SSLSocket

/** Concrete implementation for `org.bouncycastle.jsse`.  */
class BouncyCastleSocketAdapter : SocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return sslSocket is BCSSLSocket
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // Callers must pass a socket for which matchesSocket is true, since the cast throws for
        // any other socket.
        val protocol = (sslSocket as BCSSLSocket).applicationProtocol
        // Null or empty means no protocol was selected
        return if (protocol == null || protocol == "") null else protocol
    }

    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // Sockets from other providers are left untouched without error.
        if (matchesSocket(sslSocket)) {
            with(sslSocket as BCSSLSocket) {
                // The parameters are read, changed and assigned back through the setter so the
                // socket takes up the new ALPN list.
                val parameters = parameters
                // For example, [HTTP_2, HTTP_1_1] becomes the array ["h2", "http/1.1"].
                parameters.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
                this.parameters = parameters
            }
        }
    }

    override fun isSupported(): Boolean {
        return BouncyCastlePlatform.isSupported
    }

    companion object {
        val factory: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
            // Matches only when BouncyCastlePlatform.isSupported holds and the socket is a BCSSLSocket. Each call to create
            // builds a new adapter.
            override fun matchesSocket(sslSocket: SSLSocket): Boolean =
                BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket

            override fun create(sslSocket: SSLSocket): SocketAdapter {
                return BouncyCastleSocketAdapter()
            }

        }
    }
}
