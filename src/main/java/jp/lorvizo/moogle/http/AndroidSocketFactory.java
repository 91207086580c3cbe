/*
 * Resolves names and opens sockets through the first network that the connectivity manager reports
 * as Wi-Fi, looking that network up afresh on every call.
 */
package jp.lorvizo.moogle.http;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

class AndroidSocketFactory extends AbstractSocketFactory {
    private ConnectivityManager connectivityManager;

    AndroidSocketFactory(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    @Override
    public String[] resolve(String hostname) {
        try {
            // Only UnknownHostException becomes an empty array; the RuntimeException that
            // findWifiNetwork throws when no Wi-Fi network exists reaches the caller.
            InetAddress[] addresses = findWifiNetwork().getAllByName(hostname);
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
    protected Socket openSocket(String hostname, int port) {
        Network network = findWifiNetwork();
        Socket socket = createSocket(network, hostname, port);

        // createSocket turns an IOException into null; throwing here lets
        // AbstractSocketFactory.open log the failure and return -1.
        if (socket == null) {
            throw new RuntimeException("fail opening socket");
        }
        return socket;
    }

    private Network findWifiNetwork() {
        final Network[] networks = connectivityManager.getAllNetworks();
        if (networks == null) {
            throw new RuntimeException("failed to access networks");
        }

        for (Network network : networks) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            // Networks whose info is null are skipped; the first Wi-Fi match in the order
            // getAllNetworks returns wins, even if several exist.
            if (networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
                return network;
            }
        }

        throw new RuntimeException("no available networks");
    }

    private Socket createSocket(Network network, String hostname, int port) {
        try {
            return network.getSocketFactory().createSocket(hostname, port);
        } catch (IOException e) {
            Log.w("moogle.Socket", "failed to create socket", e);
        }

        return null;
    }
}
