/*
 * Wraps an SSLSocketFactory taken from a TLS SSLContext and passes each socket it creates through
 * enableTls. That step keeps only the enabled protocols whose names contain TLS and adds TLSv1,
 * TLSv1.1 and TLSv1.2 when they are absent. The cipher suite queries go straight to the wrapped
 * factory, and all six createSocket overloads share the same post-processing.
 */
package melrolio.suamusicaapp.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/*
 * Socket factory that makes sure TLSv1, TLSv1.1 and TLSv1.2 are enabled on created sockets.
 */

public class TLSSocketFactoryCompat extends SSLSocketFactory {

    /**
     * Set once by either constructor; every overridden method delegates to it.
     */
    private SSLSocketFactory socketFactory;

    /**
     * Create socket factory compat
     */
    public TLSSocketFactoryCompat() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Passing null for key managers, trust managers and the random source makes the context
        // use the platform defaults for each.
        context.init(null, null, null);
        socketFactory = context.getSocketFactory();
    }

    /**
     * Create socket factory compat with trust manager
     */
    public TLSSocketFactoryCompat(TrustManager[] tm) throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // The caller's trust managers decide which server certificates are accepted, while key
        // managers still come from the defaults.
        context.init(null, tm, new SecureRandom());
        socketFactory = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return socketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return socketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        return enableTls(socketFactory.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTls(socketFactory.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableTls(socketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return enableTls(socketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(socketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(socketFactory.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTls(Socket socket) {
        // Null or plain sockets pass through unchanged; only SSLSocket instances have their
        // protocol list rewritten.
        if (socket != null && (socket instanceof SSLSocket)) {
            ArrayList<String> cleanProtocols = new ArrayList<>();
            for (String protocol : ((SSLSocket) socket).getEnabledProtocols()) {
                // Matching is case-insensitive here, so SSLv3, for example, is dropped while any
                // name containing TLS is kept.
                if (protocol.toUpperCase().contains("TLS"))
                    cleanProtocols.add(protocol);
            }
            // The contains checks are exact and case-sensitive. Example: enabled {SSLv3, TLSv1}
            // filters to [TLSv1], then TLSv1.1 and TLSv1.2 are appended, giving [TLSv1, TLSv1.1,
            // TLSv1.2].
            if (!cleanProtocols.contains("TLSv1")) cleanProtocols.add("TLSv1");
            if (!cleanProtocols.contains("TLSv1.1")) cleanProtocols.add("TLSv1.1");
            // setEnabledProtocols replaces the whole list and throws IllegalArgumentException if
            // any name is not supported by the socket.
            if (!cleanProtocols.contains("TLSv1.2")) cleanProtocols.add("TLSv1.2");
            ((SSLSocket) socket).setEnabledProtocols(cleanProtocols.toArray(new String[cleanProtocols.size()]));
        }
        return socket;
    }
}
