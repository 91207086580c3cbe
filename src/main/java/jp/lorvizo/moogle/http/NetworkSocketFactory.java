/*
 * Resolves names and opens sockets on the one Network fixed at construction, so every socket and
 * lookup from this factory is bound to that network.
 */
package jp.lorvizo.moogle.http;

import android.net.Network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

class NetworkSocketFactory extends AbstractSocketFactory {
    private final Network network;

    NetworkSocketFactory(Network network) {
        this.network = network;
    }

    @Override
    public String[] resolve(String hostname) {
        try {
            InetAddress[] addresses = network.getAllByName(hostname);
            String[] result = new String[addresses.length];
            for (int i = 0; i < addresses.length; ++i) {
                result[i] = addresses[i].getHostAddress();
            }
            return result;
        } catch (UnknownHostException e) {
            return new String[0];
        }
    }

    @Override
    protected Socket openSocket(String hostname, int port) throws IOException {
        // An IOException propagates to AbstractSocketFactory.open, which logs it and returns -1.
        return network.getSocketFactory().createSocket(hostname, port);
    }
}
