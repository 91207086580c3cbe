/*
 * Decides when the VPN should stop, based on the sockets still open. ChocoboSocket calls onOpen
 * and onClosed, which keep inFlightSockets keyed by socket identifier and pass finished
 * connections to an IPTracker. A Poller thread and each close run the same check under one shared
 * lock. The check stops the VPN once more than params.maxTime seconds have passed since startedAt,
 * or once fewer than params.maxConnections sockets are still waiting. A waiting socket is one on
 * port 80 or 443, younger than twenty seconds and not judged system traffic. The check does
 * nothing until setParams supplies params.
 */
package jp.lorvizo.chocobo.iptracker;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import jp.lorvizo.chocobo.ChocoboAuthAssistParams;
import jp.lorvizo.chocobo.ChocoboVpnService;

public final class ChocoboSocketObserver {
    private static final String TAG = "ChocoboSocketObserver";
	private static final long POLL_TIME = 1000;
	/**
	 * Twenty seconds; sockets open longer than this no longer count as waiting.
	 */
	private static final long MAX_TIME_INFLIGHT = 1000 * 20;
	private final Lock lock = new ReentrantLock();
	private ChocoboVpnService vpn;
	private ConcurrentHashMap<String, ChocoboSocket> inFlightSockets;
	private long startedAt;
	private IPTracker tracker;
	private ChocoboAuthAssistParams params;
	private boolean closed;
	
	public ChocoboSocketObserver(ChocoboVpnService vpn) {
		this.tracker = new IPTracker();
		this.inFlightSockets = new ConcurrentHashMap<String, ChocoboSocket>();
		this.closed = false;
		this.vpn = vpn;
		this.startedAt = System.currentTimeMillis();
	}

	void onClosed(ChocoboSocket socket) {
		long now = System.currentTimeMillis();
		long seconds = (now - socket.startedAt) / 1000;
		this.tracker.finished(socket, now);
		Log.d(TAG, String.format("socket closed. was open for %d seconds", seconds));
		logCounts();
		this.inFlightSockets.remove(socket.identifier());
		maybeClose();
	}

	void onOpen(ChocoboSocket socket) {
		Log.d(TAG, "socket opened="+ socket);
		// A second open with the same identifier replaces the earlier entry, so the map keeps one
		// socket per identifier.
		if(this.inFlightSockets.get(socket.identifier()) != null) {
			Log.d(TAG, "socket opened (dupe) "+ socket);
		}
		this.inFlightSockets.put(socket.identifier(), socket);
	}
	
	public void setParams(ChocoboAuthAssistParams params) {
		this.setParams(params, false);
	}

	public void setParams(ChocoboAuthAssistParams params, boolean resetStartedAt) {
		if (resetStartedAt) {
			this.startedAt = System.currentTimeMillis();
		}
		this.params = params;
	}

	private void logCounts() {
		Log.d(TAG, String.format("total=%d 10+=%d 5-10=%d over 2-5=%d 0-2=%d",
				this.inFlightSockets.size(),
				countOver(10, 10000000),
				countOver(5, 10),
				countOver(2, 5),
				countOver(0, 2)
			));
	}
	
	/**
	 * Counts only ages strictly between the bounds. For example, a socket exactly 5000 ms old
	 * falls in neither 2–5 nor 5–10.
	 */
	private int countOver(int seconds, int maxSeconds) {
		long now = System.currentTimeMillis();
		int count = 0;
		for (ChocoboSocket socket : this.inFlightSockets.values()) {
			long time = now - socket.startedAt;
			if (time > seconds*1000 && time < maxSeconds*1000) {
				count++;
			}
		}
		return count;
	}
	
	private void maybeClose() {
		try {
			// tryLock keeps a closing socket from blocking while the Poller holds the lock. When
			// the lock was not taken, unlock in finally throws, and that exception is caught.
			if(lock.tryLock())
				canCloseAux();	
		} finally {
	        try {
	        	lock.unlock();	
	        } catch (IllegalMonitorStateException e) {
				// will happen if we fail acquiring lock.
			}
		}
	}

	private boolean canCloseAux() {
		long now = System.currentTimeMillis();
		Log.d(TAG, "observing");
		if (this.params == null) { return false; }
		if ((now - this.startedAt) > this.params.maxTime * 1000) {
			Log.d(TAG, "shutdown reason: over max-time");
			shutdown();
			return true;
		}
		int connections = 0;
		for (ChocoboSocket socket : this.inFlightSockets.values()) {
			if (socket.isHTTP() && (now - socket.startedAt) < MAX_TIME_INFLIGHT && !this.tracker.isSystem(socket)) {
				Log.d(TAG, "waiting for: " + socket);
				connections += 1;
			}
		}
		// For example, with maxConnections 1 the VPN stops as soon as no socket is waiting.
		boolean close = connections < this.params.maxConnections;
		if (close) {
			Log.d(TAG, "shutdown reason: under maxConnections");
			shutdown();
		}
		return close;
	}

	private void shutdown() {
		// Setting closed ends the Poller loop at its next check.
		this.closed = true;
		this.vpn.requestStop();
	}

	public class Poller implements Runnable {
		@Override
		public void run() {
			while (!closed) {
				lock.lock();
				try {
					if (canCloseAux()) break;	
				} finally {
					lock.unlock();
				}
				
				try {
					Thread.sleep(POLL_TIME);
				} catch (InterruptedException e) {
					break;
				}
			}
			Log.d(TAG, "observer stopped");
		}
	}
}
