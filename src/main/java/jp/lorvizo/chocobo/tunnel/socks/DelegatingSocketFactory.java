/*
 * Socket factory that forwards every creation call to a wrapped factory, the platform default
 * unless one is given, and passes each new socket through configureSocket before returning it.
 * Subclasses override that hook to adjust sockets, as Client does to protect them from the VPN.
 * All five createSocket overloads share this one path.
 */
package jp.lorvizo.chocobo.tunnel.socks;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;

class DelegatingSocketFactory extends SocketFactory {
    private SocketFactory delegate;

    DelegatingSocketFactory() {
        this(SocketFactory.getDefault());
    }

    DelegatingSocketFactory(SocketFactory delegate) {
        super();

        this.delegate = delegate;
    }

    /**
     * The unconnected overload goes through the hook too, so sockets that are connected later are
     * still configured.
     */
    @Override public Socket createSocket() throws IOException {
        return configureSocket(delegate.createSocket());
    }

    @Override public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return configureSocket(delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override public Socket createSocket(String host, int port) throws IOException {
        return configureSocket(delegate.createSocket(host, port));
    }

    @Override public Socket createSocket(InetAddress host, int port) throws IOException {
        return configureSocket(delegate.createSocket(host, port));
    }

    @Override public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return configureSocket(delegate.createSocket(host, port, localHost, localPort));
    }

    /**
     * Default hook returns the socket unchanged; an IOException thrown by an override propagates
     * out of the createSocket call.
     */
    protected Socket configureSocket(Socket socket) throws IOException {
        return socket;
    }
}
