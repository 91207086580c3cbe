/*
 * One shared instance hands each protect call to the IProtectSocket last set, so code outside the
 * VPN service can keep its sockets off the tunnel.
 */
package jp.lorvizo.chocobo.tunnel.packet.socket;

import java.net.DatagramSocket;
import java.net.Socket;

/**
 * Process-wide holder of the IProtectSocket that sockets opened outside the VPN service use.
 */
public class SocketProtector {
    private static final SocketProtector instance = new SocketProtector();

    private IProtectSocket protector;

    private SocketProtector() {
    }

    public static SocketProtector getInstance() {
        return instance;
    }

    public void setProtector(IProtectSocket protector) {
        this.protector = protector;
    }

    /**
     * setProtector must have run first, since this forwards without a null check and drops the
     * returned boolean.
     */
    public void protect(Socket socket) {
        protector.protect(socket);
    }

    public void protect(DatagramSocket socket) {
        protector.protectSocket(socket);
    }
}
