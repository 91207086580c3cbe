/*
 * Wraps the JVM's list of network interfaces as an Iterable. If the lookup throws a
 * SocketException, the stack trace is printed and the returned Iterable yields nothing instead of
 * failing. Every iterator() call reads from the same single Enumeration, so the interfaces can be
 * walked only once, and a second loop finds it already exhausted.
 */
package jp.lorvizo.captive.util;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;

public final class NetworkInterfaceUtil {

  private NetworkInterfaceUtil() {
  }

  public static Iterable<NetworkInterface> getAvailables() {
    Enumeration<NetworkInterface> availableInterfaces = null;
    try {
      availableInterfaces = NetworkInterface.getNetworkInterfaces();
    } catch (SocketException e) {
      e.printStackTrace();
    }

    final Enumeration<NetworkInterface> finalNetworkInterfaces = availableInterfaces;
    return new Iterable<NetworkInterface>() {
      @Override
      public Iterator<NetworkInterface> iterator() {
        return new Iterator<NetworkInterface>() {
          @Override
          public boolean hasNext() {
            // A null enumeration, such as the one a failed lookup leaves, reads as empty.
            if (finalNetworkInterfaces == null) {
              return false;
            }
            return finalNetworkInterfaces.hasMoreElements();
          }

          @Override
          public NetworkInterface next() {
            if (finalNetworkInterfaces == null) {
              return null;
            }
            return finalNetworkInterfaces.nextElement();
          }

          @Override
          public void remove() {
            throw new UnsupportedOperationException("not supported");
          }
        };
      }
    };
  }
}
