/*
 * Builds one shared OkHttp client lazily, under a class-wide lock, and returns that same instance
 * on every later call. Each socket it creates is passed to the VPN service's protect before use.
 * When Config.useMockServer is set, host lookups consult the Config.mockServers map first and fall
 * back to system DNS for names it does not cover.
 */
package jp.lorvizo.chocobo.tunnel.socks;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import jp.lorvizo.chocobo.ChocoboVpnService;
import jp.lorvizo.chocobo.Config;

import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

class Client {
    private static OkHttpClient httpClient;

    static synchronized OkHttpClient getClient(final ChocoboVpnService vpnService) {
        // Only the first caller's service is captured by the socket factory; the argument of every
        // later call is ignored.
        if (httpClient != null) return httpClient;

        // Limits the modern TLS spec to versions 1.0 through 1.2.
        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_0, TlsVersion.TLS_1_1, TlsVersion.TLS_1_2)
                .build();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectionSpecs(Collections.singletonList(spec));
        // protect okhttp-proxy socket from being directed back to the VPN
        builder.socketFactory(new DelegatingSocketFactory() {
            @Override protected Socket configureSocket(Socket socket) throws IOException {
                vpnService.protect(socket);
                return socket;
            }
        });
        if (Config.useMockServer) {
            builder.dns(new DelegatingDns(Dns.SYSTEM) {
                @Override
                protected List<InetAddress> doLookup(String s) {
                    try {
                        String hostname = Config.mockServers.get(s);
                        if (hostname != null) {
                            return Collections.singletonList(Inet4Address.getByName(hostname));
                        }
                    } catch (UnknownHostException e) {
                    }

                    // Returning null makes DelegatingDns ask Dns.SYSTEM instead, both for unmapped
                    // hosts and when the mapped name fails to resolve.
                    return null;
                }
            });
        }

        httpClient = builder.build();
        return httpClient;
    }
}
