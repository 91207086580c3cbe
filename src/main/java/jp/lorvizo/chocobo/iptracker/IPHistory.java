/*
 * Keeps the start and end times of finished connections to one remote address and port, and judges
 * whether they look like recurring background traffic. isSystem needs at least three entries and
 * measures each gap from the previous connection's end to the next one's start. It returns true if
 * every gap lies within EPS of their average; otherwise it returns true only if at least 80% of
 * the gaps, rounded down, are shorter than 2 * EPS.
 */
package jp.lorvizo.chocobo.iptracker;

import android.util.Log;
import android.util.Pair;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

class IPHistory {
	
	private final String TAG = "IPHistory";
	/**
	 * Milliseconds, matching the currentTimeMillis stamps that callers pass to add.
	 */
	private final long EPS = 100;
	private List<Pair<Long,Long>> history;
	private InetAddress address;
	private int port;

	IPHistory(InetAddress a, int p) {
		this.history = new LinkedList<>();
		this.address = a;
		this.port = p;
	}

	IPHistory(Pair<InetAddress, Integer> key) {
		this(key.first, key.second);
	}

	synchronized void add(long startedAt, long endedAt) {
		this.history.add(new Pair<Long, Long>(startedAt, endedAt));
	}
	
	// Connections repeating at a steady or very short interval are treated as background (system) traffic.
	boolean isSystem(){
		synchronized (this) {
			int size;
			if ((size = this.history.size()) < 3) {
				return false;
			}
			boolean result = false;
			List<Long> diffs = this.timeDiffs();
			float avg = avg(diffs);
			boolean repeatInterval = true;
			for (Long d : diffs) {
				if(Math.abs(d - avg) > EPS) {
					repeatInterval = false;
				}
			}
			if (!repeatInterval) {
				// For example, four gaps give floor(3.2) = 3, so three of them must be under 200
				// ms.
				result = nUnder(diffs, 2 * EPS, (int)Math.floor(diffs.size() * 0.80));
			} else {
				result = true;
			}
			if (!result) {
				Log.d(TAG, Arrays.toString(diffs.toArray()));
			}
			return result;
		}
	}
	
	private List<Long> timeDiffs() {
		List<Long> diffs;
		diffs = new LinkedList<>();
		for (int i = 1; i < history.size(); i++) {
			// Gap between the start of entry i and the end of entry i-1; it is negative when the
			// connections overlapped.
			diffs.add(history.get(i).first - history.get(i-1).second);
		}
		return diffs;
	}

	private float avg(List<Long> l) {
		long accum = 0;
		for (Long e : l) {
			accum += e;
		}
		// The sum is divided as a long before conversion to float, so the average is truncated;
		// gaps of 100 and 101 average to 100.
		return accum / l.size();
	}

	private boolean nUnder(List<Long> l, long time, int n) {
		int cnt = 0;
		for (Long d: l) {
			if (d < time) {
				cnt += 1;
			}
		}
		return cnt >= n;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (! (obj instanceof IPHistory)) {
			return false;
		}
		IPHistory o = (IPHistory)obj;
		return o.address == this.address && o.port == this.port;
	}
	
	@Override
	public String toString() {
		return String.format("%s:%s", this.address, this.port);
	}
	
	@Override
	public int hashCode() {
		// Hashes only the address, so histories for the same address on different ports share a
		// hash value.
		return this.address.hashCode();
	}
	
}
