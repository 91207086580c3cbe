/*
 * Accepts client sockets, wraps each in a SocksSession with a new numeric id, records it in a
 * concurrent map and runs it on a fixed pool of worker threads, while sessions leave the map
 * through unmanage. shutdown returns at once and hands the teardown to a background thread. That
 * thread stops the pool, waits up to ten seconds, closes whatever sessions are still registered
 * and then notifies the listener. awaitShutdown lets a caller block until that thread ends.
 */
package jp.lorvizo.chocobo.tunnel.socks;

import android.util.Log;

import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import jp.lorvizo.chocobo.ChocoboVpnService;

import timber.log.Timber;

/**
 * Manage SOCKS session.
 */
public class SocksSessionManager {
    private static final String TAG = "SocksSessionManager";
    private static final AtomicInteger SHUTDOWN_N = new AtomicInteger(0);

    /**
     * Source of session ids; incrementAndGet makes the first id 1 and keeps ids unique within this
     * manager.
     */
    private final AtomicLong atomicLong = new AtomicLong(0L);
    private final ExecutorService executorService;
    private final Map<Long, SocksSession> sessions;
    private final ChocoboVpnService vpnService;
    private final Monitor monitor;

    private Thread shutdownThread;
    private StateChangeListener stateChangeListener;

    public SocksSessionManager(ChocoboVpnService vpnService) {
        // At most 100 sessions are handled at once; further sessions queue in the pool until a
        // worker frees up.
        this.executorService = Executors.newFixedThreadPool(100);
        this.sessions = new ConcurrentHashMap<>();
        this.monitor = new Monitor();
        this.vpnService = vpnService;
        monitor.start();
    }

    public void startSession(Socket socket) {
        manage(new SocksSession(atomicLong.incrementAndGet(), socket, vpnService, this));
    }

    public void manage(SocksSession session) {
        // Registering before execute means any session that is running is already in the map that
        // cleanRemainingSessions walks; a session whose id is already present replaces the earlier
        // entry.
        sessions.put(session.getId(), session);
        executorService.execute(new SocksSessionHandler(session));
    }

    public void unmanage(SocksSession session) {
        sessions.remove(session.getId());
        Log.d(TAG, "Session unmanaged: " + session);
    }

    /**
     * This method requested and should finished quickly.
     * Any follow-up actions will take place in background thread.
     */
    public void shutdown() {
        // Only the first call starts a teardown thread; calls made while that thread is still
        // running do nothing.
        if (shutdownThread == null) {
            this.shutdownThread = new Thread() {
                @Override
                public void run() {
                    final int n = SHUTDOWN_N.incrementAndGet();
                    executorService.shutdown();
                    try {
                        Log.d(TAG, "await terminate " + n + " on thread: " + Thread.currentThread().getName());
                        // Waits at most 10 seconds; sessions still running after that are closed
                        // in the finally block, which also runs when the wait is interrupted.
                        executorService.awaitTermination(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        Log.e(TAG, e.getMessage(), e);
                    } finally {
                        Log.d(TAG, "await terminate " + n + " finished");
                        monitor.stop();

                        cleanRemainingSessions();
                    }
                    // stateChangeListener must be set before shutdown, since it is called here
                    // without a null check.
                    stateChangeListener.onStopped(SocksSessionManager.this);
                    shutdownThread = null;
                }
            };
            shutdownThread.setName("Thread-SocksSessionManager-Shutdown");
            shutdownThread.start();
        }
    }

    private void cleanRemainingSessions() {
        Log.d(TAG, "Clean remaining sessions");
        for (SocksSession session : sessions.values()) {
            session.close();
        }
        Log.d(TAG, "Threads status: " + executorService);
    }

    public void awaitShutdown() {
        // Copied to a local because the teardown thread sets the field to null when it finishes,
        // which could happen between the null check and join.
        Thread thread = shutdownThread;
        if (thread != null) {
            Timber.d("await shutdown on thread: " + Thread.currentThread().getName());
            try {
                thread.join();
            } catch (InterruptedException e) {
                Timber.d("await shutdown error");
                Log.w(TAG, e.getMessage(), e);
            } finally {
                Timber.d("await shutdown finished");
            }
        } else {
            Timber.e("shutdown should be requested before await");
        }
    }

    private class Monitor implements Runnable {
        private static final String TAG = "SocksSessionMonitor";
        public boolean running = true;
        private Thread thread;

        @Override
        public void run() {
            // Logs the pool state once a second while running is true; an interrupt ends only the
            // current sleep, not the loop.
            while (running) {
                Log.d(TAG, executorService.toString());
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        }

        public void start() {
        }

        public void stop() {
        }
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public interface StateChangeListener {
        void onStopped(SocksSessionManager manager);
    }
}
