/*
 * Records each finished connection under its (remote address, port) key in an IPHistory and
 * answers whether a socket's destination looks like system traffic. Both methods synchronize on
 * the tracker. A key gets its history on its first finished connection, and a socket whose key has
 * no history is never judged system traffic.
 */
package jp.lorvizo.chocobo.iptracker;

import android.util.Pair;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Tracks system requests by IP.
 */
class IPTracker {

	Map<Pair<InetAddress, Integer>, IPHistory> ips= new HashMap<>();

	synchronized void finished(ChocoboSocket socket, long now) {
		Pair<InetAddress, Integer> key = socket.getKey();
		IPHistory history = this.ips.get(key);
		if (history == null) {
			history = new IPHistory(key);
		}
		history.add(socket.startedAt, now);
		ips.put(key, history);
	}
	
	synchronized boolean isSystem(ChocoboSocket socket){
		Pair<InetAddress, Integer> key;
		{
			InetAddress address = socket.getInetAddress();
			int port = socket.getPort();
			key = new Pair<InetAddress, Integer>(address, port);
		}
		IPHistory history = this.ips.get(key);
		return history != null && history.isSystem();
	}
}
