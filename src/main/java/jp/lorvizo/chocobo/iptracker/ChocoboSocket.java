/*
 * Socket that reports its lifecycle to an optional ChocoboSocketObserver: after a successful
 * connect it records the time and calls onOpen, and before closing it calls onClosed. It also
 * provides the text identifier and the (remote address, port) key that the observer and tracker
 * use to index it.
 */
package jp.lorvizo.chocobo.iptracker;

import android.util.Pair;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class ChocoboSocket extends Socket {
	long startedAt;
	private ChocoboSocketObserver observer;
	
	public ChocoboSocket(ChocoboSocketObserver observer) {
		super();
		this.observer = observer;
	}
	
	@Override
	public void connect(SocketAddress remoteAddr) throws IOException {
		super.connect(remoteAddr);
		// Set only after connect returns, so a failed connect neither records a time nor calls
		// onOpen.
		this.startedAt = System.currentTimeMillis();
		if (this.observer != null) {
			this.observer.onOpen(this);
		}
	}
	
	@Override
	public synchronized void close() throws IOException {
		if (this.observer != null) {
			this.observer.onClosed(this);	
		}
		super.close();
	}
	
	String identifier(){
		return String.format("%s:%s->%s:%s",
				this.getLocalAddress(), this.getLocalPort(),
				this.getInetAddress(), this.getPort());
	}
	
	Pair<InetAddress, Integer> getKey() {
		return new Pair<>(this.getInetAddress(), this.getPort());
	}
	
	boolean isHTTP() {
		int port = this.getPort();
		return port == 80 || port == 443;
	}
	
	@Override
	public String toString() {
		return identifier();
	}
}
