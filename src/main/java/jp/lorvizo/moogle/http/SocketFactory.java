/*
 * Name resolution plus sockets opened and closed by integer file descriptor.
 */
package jp.lorvizo.moogle.http;

public interface SocketFactory {
    String[] resolve(String hostname);

    int open(String hostname, int port);

    void close(int socketFileDescriptor);
}
