package jp.lorvizo.chocobo.tunnel;

import android.os.ParcelFileDescriptor;
import android.util.Log;

/**
 * Runs the native tun2socks loop, which carries the TUN interface's packets to the local SOCKS
 * server, on its own thread until stop is called.
 */
public class Tun2Socks {
    private static final String TAG = "Tun2Socks";

    static {
        System.loadLibrary("tun2socks");
    }

    public interface StateChangeListener {
        void onStarted();

        void onStopped();
    }

    private StateChangeListener stateChangeListener;
    private Thread thread;

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * Starts the loop on a new thread; the listener hears onStarted at once and onStopped when the
     * loop ends. Returns false if a loop is already running.
     */
    public synchronized boolean start(final ParcelFileDescriptor tun, final int mtu, final String address,
                                      final String netmask, final String socksServerAddress) {
        if (thread != null && thread.isAlive()) {
            return false;
        }
        final int fd = tun.getFd();
        thread = new Thread("Tun2Socks") {
            @Override
            public void run() {
                int result = runTun2Socks(fd, mtu, address, netmask, socksServerAddress);
                Log.d(TAG, "tun2socks ended: " + result);
                if (stateChangeListener != null) {
                    stateChangeListener.onStopped();
                }
            }
        };
        thread.start();
        if (stateChangeListener != null) {
            stateChangeListener.onStarted();
        }
        return true;
    }

    public void stop() {
        terminateTun2Socks();
    }

    private static native int runTun2Socks(int vpnInterfaceFileDescriptor, int vpnInterfaceMTU,
                                           String vpnIpAddress, String vpnNetMask, String socksServerAddress);

    private static native void terminateTun2Socks();
}
