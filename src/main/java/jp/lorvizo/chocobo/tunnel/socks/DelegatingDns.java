/*
 * Wraps another Dns so that a subclass can answer some lookups itself; lookup tries doLookup first
 * and asks the delegate only when that returns null.
 */
package jp.lorvizo.chocobo.tunnel.socks;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

class DelegatingDns implements Dns {
    private Dns delegate;

    DelegatingDns(Dns delegate) {
        this.delegate = delegate;
    }

    @Override public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> list = doLookup(hostname);

        if (list != null) return list;

        return delegate.lookup(hostname);
    }

    /**
     * Override point where null means "no answer", so the base class always defers to the
     * delegate.
     */
    protected List<InetAddress> doLookup(String hostname) {
        return null;
    }
}
