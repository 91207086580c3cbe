/*
 * Holds the state of one client connection: its socket and streams, the command message and
 * connect type that callers set later, when it was created, and its timeouts. The constructor
 * opens both streams and takes the timeouts from the service's params, or 5000 ms each when the
 * service or params is null. setupLocalSocket() applies the upstream timeout as the socket's read
 * timeout. close() releases the streams and socket and then always removes the session from its
 * manager.
 */
package jp.lorvizo.chocobo.tunnel.socks;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.lorvizo.chocobo.ChocoboVpnService;

public class SocksSession {

    /**
     * Appears in the log tag and in toString().
     */
    private final long id;
    private final Socket socket;
    private final ChocoboVpnService vpnService;
    private final SocksSessionManager sessionManager;
    /**
     * Null until setCommandMessage is called.
     */
    private Socks5Message commandMessage;
    /**
     * Null until set, so an early tag reads like "SocksSession[7](null)".
     */
    private ConnectType connectType;
    private Date createdAt;
    private InputStream inputStream;
    private OutputStream outputStream;

    private final int upstreamTimeoutMillis;
    private final int downstreamTimeoutMillis;

    public SocksSession(long id, Socket socket, ChocoboVpnService vpnService, SocksSessionManager sessionManager) {
        this.id = id;
        this.socket = socket;
        this.vpnService = vpnService;
        this.createdAt = new Date();
        this.sessionManager = sessionManager;

        try {
            this.inputStream = this.socket.getInputStream();
            this.outputStream = this.socket.getOutputStream();
        } catch (IOException e) {
            // The streams stay null here, and close() skips null streams.
            Log.e(getTag(), "Cannot open stream");
        }

        if (vpnService == null || vpnService.params == null) {
            this.upstreamTimeoutMillis = 5000;
            this.downstreamTimeoutMillis = 5000;
        } else {
            this.upstreamTimeoutMillis = vpnService.params.upstreamTimeoutMillis;
            this.downstreamTimeoutMillis = vpnService.params.downstreamTimeoutMillis;
        }
    }

    public void close() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }

            if (outputStream != null) {
                outputStream.close();
            }

            // Closing a socket's stream also closes the socket, so by this point it is usually
            // already closed.
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }
        } catch (IOException e) {
            Log.e(getTag(), e.getMessage(), e);
        } finally {
            Log.d(getTag(), "closed");
            // In finally so the manager drops the session even when closing throws.
            this.sessionManager.unmanage(this);
        }
    }

    public void setupLocalSocket() throws SocketException {
        // Blocking reads on this socket that wait longer than the upstream timeout throw
        // SocketTimeoutException.
        socket.setSoTimeout(upstreamTimeoutMillis);
    }

    public long getId() {
        return id;
    }

    public Socket getSocket() {
        return socket;
    }

    public String getTag() {
        // Built on each call so it shows the current connect type.
        return "SocksSession[" + id + "](" + connectType + ")";
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public ChocoboVpnService getVpnService() {
        return vpnService;
    }

    public Socks5Message getCommandMessage() {
        return commandMessage;
    }

    public void setCommandMessage(Socks5Message commandMessage) {
        this.commandMessage = commandMessage;
    }

    public ConnectType getConnectType() {
        return connectType;
    }

    public void setConnectType(ConnectType connectType) {
        this.connectType = connectType;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public long getAliveTimeInSecond() {
        Date now = new Date();
        long time = now.getTime() - createdAt.getTime();
        // toSeconds truncates, so 2999 ms of age reports 2.
        return TimeUnit.MILLISECONDS.toSeconds(time);
    }

    public int getUpstreamTimeoutMillis() {
        return upstreamTimeoutMillis;
    }

    public int getDownstreamTimeoutMillis() {
        // Only stored and exposed here; this class does not apply it to any socket.
        return downstreamTimeoutMillis;
    }

    @Override
    public String toString() {
        return "Session{" +
                "id=" + id +
                ", socket=" + socket +
                ", tag='" + getTag() + '\'' +
                ", commandMessage=" + commandMessage +
                ", connectType=" + connectType +
                ", createdAt=" + createdAt +
                '}';
    }
}
