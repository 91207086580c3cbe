package jp.lorvizo.chocobo.tunnel.packet.socket;

import java.net.DatagramSocket;
import java.net.Socket;

/**
 * Keeps a socket's traffic out of the VPN tunnel.
 */
public interface IProtectSocket {
    boolean protect(Socket socket);

    void protectSocket(int socket);

    void protectSocket(DatagramSocket datagramsocket);
}
