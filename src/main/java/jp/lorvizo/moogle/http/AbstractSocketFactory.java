/*
 * Keeps each opened socket in a map keyed by its integer file descriptor, so callers handle
 * sockets only through that number. open creates a socket through the subclass's openSocket and
 * returns its descriptor, or -1 on any failure. close looks the descriptor up, removes it and
 * closes the socket.
 */
package jp.lorvizo.moogle.http;

import android.util.Log;

import java.io.FileDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSocketFactory implements SocketFactory {
    private final Map<Integer, Socket> socketMap = new HashMap<>();

    @Override
    public int open(String hostname, int port) {
        Socket socket = null;
        try {
            socket = openSocket(hostname, port);
            // If reading the descriptor fails, the socket is already open, so the catch below
            // closes it before returning -1.
            int fd = getFileDescriptor(socket);
            socketMap.put(fd, socket);
            return fd;
        } catch (Exception e) {
            Log.w("moogle.Socket", "socket not created", e);
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ex) {
                }
            }
        }

        return -1;
    }

    @Override
    public void close(int fileDescriptor) {
        Socket socket = socketMap.remove(fileDescriptor);
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Iterate over a copy since close() removes entries from the map
        for (Integer fd : new ArrayList<>(socketMap.keySet())) {
            close(fd);
        }
        super.finalize();
    }

    /**
     * Reads the raw descriptor by reflection. getDeclaredMethod searches only the socket's own
     * class, so a class that does not declare getFileDescriptor$ throws here and open returns -1.
     */
    private static int getFileDescriptor(Socket sock) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method getFD = sock.getClass().getDeclaredMethod("getFileDescriptor$");
        getFD.setAccessible(true);
        FileDescriptor descriptor = (FileDescriptor) getFD.invoke(sock);
        Method getInt = descriptor.getClass().getDeclaredMethod("getInt$");
        getInt.setAccessible(true);
        return (Integer) getInt.invoke(descriptor);
    }

    protected abstract Socket openSocket(String hostname, int port) throws Exception;
}
