/*
 * Runs one Selector on whichever thread calls run, so every channel handler runs on that thread,
 * one after another. Each pass waits up to a second, then runs the Runnable attached to each valid
 * ready key. getSelector returns null until run has opened the selector. Handlers can reach the
 * TUN interface through the shared ClientPacketWriterImpl.
 */
package jp.lorvizo.chocobo.tunnel.packet.socket;

import android.util.Log;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;

import jp.lorvizo.chocobo.tunnel.packet.ClientPacketWriterImpl;

/**
 * Runs the selector of the sockets that carry tunnelled traffic, until shut down. A channel is
 * registered with its handler (a Runnable) as attachment; the handler runs when the channel is
 * ready.
 */
public class SocketNIODataService implements Runnable {
    private static final String TAG = "SocketNIODataService";

    private volatile boolean shutdown = false;
    private ClientPacketWriterImpl writer;
    private Selector selector;

    public void setClientWriter(ClientPacketWriterImpl writer) {
        this.writer = writer;
    }

    public ClientPacketWriterImpl getClientWriter() {
        return writer;
    }

    /**
     * Setting true wakes a blocked select, so the loop sees the volatile flag at once instead of
     * after the timeout.
     */
    public void setShutdown(boolean shutdown) {
        this.shutdown = shutdown;
        if (shutdown && selector != null) {
            selector.wakeup();
        }
    }

    public Selector getSelector() {
        return selector;
    }

    @Override
    public void run() {
        try {
            selector = Selector.open();
            while (!shutdown && !Thread.interrupted()) {
                // The timeout also bounds the wait when shutdown was set before the selector
                // existed, so no wakeup was sent.
                selector.select(1000);
                Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
                while (keys.hasNext()) {
                    SelectionKey key = keys.next();
                    // Ready keys stay in the selected set until removed, so keeping one would run
                    // its handler again on the next pass.
                    keys.remove();
                    if (key.isValid() && key.attachment() instanceof Runnable) {
                        ((Runnable) key.attachment()).run();
                    }
                }
            }
            selector.close();
        } catch (IOException e) {
            Log.e(TAG, "selector failed", e);
        }
        Log.d(TAG, "data service stopped");
    }
}
