package unnamed

import okhttp3.Protocol
import org.bouncycastle.jsse.BCSSLSocket
import javax.net.ssl.SSLSocket

/** Concrete implementation for `org.bouncycastle.jsse`.  */
class BouncyCastleSocketAdapter : cv1 {

    override fun a(sslSocket: SSLSocket): Boolean {
        return sslSocket is BCSSLSocket
    }

    override fun b(sslSocket: SSLSocket): String? {
        val protocol = (sslSocket as BCSSLSocket).applicationProtocol
        // Null or empty means no protocol was selected
        return if (protocol == null || protocol == "") null else protocol
    }

    override fun c(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // Sockets from other providers are left untouched, so this does nothing for a socket that
        // is not a BCSSLSocket.
        if (a(sslSocket)) {
            with(sslSocket as BCSSLSocket) {
                val parameters = parameters
                parameters.applicationProtocols = ru1.c.b(protocols).toTypedArray()
                // The edited parameters are set back on the socket so that the new protocol list
                // takes effect.
                this.parameters = parameters
            }
        }
    }

    override fun isSupported(): Boolean {
        return mu1.e.b()
    }

    companion object {
        val factory: bv1.a_2 = object : bv1.a_2 {
            // Matches only when mu1.e.b() holds and the socket is a BCSSLSocket. Each call to b
            // builds a new adapter.
            override fun a(sslSocket: SSLSocket): Boolean =
                mu1.e.b() && sslSocket is BCSSLSocket

            override fun b(sslSocket: SSLSocket): cv1 {
                return BouncyCastleSocketAdapter()
            }

        }
    }
}
