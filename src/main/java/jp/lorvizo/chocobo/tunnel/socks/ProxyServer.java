/*
 * Runs a TCP listening server on a fixed port on its own thread and hands every accepted socket to
 * the SocksSessionManager. start binds the port, launches the accept loop and calls onStarted.
 * stop works on a helper thread: it sets the flag, interrupts the loop and closes the socket so
 * that the blocked accept throws and the loop ends, then calls onStopped. setStateChangeListener
 * must be called first, because start and stop both call the listener without a null check.
 */
package jp.lorvizo.chocobo.tunnel.socks;

import android.util.Log;

import java.io.IOException;
import java.net.ServerSocket;

public class ProxyServer implements Runnable {
    private static final String TAG = ProxyServer.class.getSimpleName();

    private final SocksSessionManager socksSessionManager;
    private final int port;
    private ServerSocket serverSocket = null;
    private Thread serverThread = null;
    private boolean stop = false;
    private StateChangeListener stateChangeListener;

    public ProxyServer(int port, SocksSessionManager socksSessionManager) {
        this.port = port;
        this.socksSessionManager = socksSessionManager;
    }

    /**
     * Binding happens on the caller's thread, so a port already in use surfaces here as an
     * IOException before any thread starts.
     */
    public void start() throws IOException {
        serverSocket = new ServerSocket(port);
        serverThread = new Thread(this);
        serverThread.setName("Thread-Proxy");
        serverThread.start();
        stateChangeListener.onStarted(this);
    }

    public void run() { // accept connection from client
        Log.i(TAG, "Start proxy server at port: " + port);

        try {
            while (true) {
                // The flag is only seen between accepts; a blocked accept returns only when the
                // socket is closed.
                if (stop) {
                    break;
                }
                socksSessionManager.startSession(serverSocket.accept());
            }

        } catch (Exception e) {
            // Closing the socket in stop throws out of accept and ends the loop here, so the usual
            // shutdown path is logged at debug level.
            Log.d(TAG, e.getMessage(), e);
        }
    }

    public void stop() {
        new Thread() {
            @Override
            public void run() {
                stop = true;
                if (serverThread != null) {
                    serverThread.interrupt();
                }

                if (serverSocket != null && !serverSocket.isClosed()) {
                    try {
                        serverSocket.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
                stateChangeListener.onStopped(ProxyServer.this);
            }
        }.start();
    }

    /**
     * Requires start to have run, since serverThread is null until then; returns once the accept
     * loop has exited.
     */
    public void awaitStop() {
        try {
            serverThread.join();
        } catch (InterruptedException e) {
            Log.w(TAG, e.getMessage(), e);
        }
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public interface StateChangeListener {
        void onStarted(ProxyServer proxyServer);
        void onStopped(ProxyServer proxyServer);
    }
}
