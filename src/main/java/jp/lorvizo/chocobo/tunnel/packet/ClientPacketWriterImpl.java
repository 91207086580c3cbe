package jp.lorvizo.chocobo.tunnel.packet;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes whole IP packets back to the TUN interface, one write per packet.
 */
public class ClientPacketWriterImpl {
    private final FileOutputStream clientWriter;

    public ClientPacketWriterImpl(FileOutputStream clientWriter) {
        this.clientWriter = clientWriter;
    }

    public synchronized void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    public synchronized void write(byte[] data, int offset, int count) throws IOException {
        clientWriter.write(data, offset, count);
    }
}
