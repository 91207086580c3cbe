/*
 * Input stream that records the first bytes read from an underlying stream into a fixed-size
 * buffer so they can be read again. Before rewind, every read passes through and copies as much as
 * fits into the buffer. After rewind, reads drain the recorded bytes first and then continue from
 * the underlying stream. A caller can therefore inspect the start of a stream and then hand the
 * whole stream on.
 */
package jp.lorvizo.chocobo.tunnel.socks;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

final class RewindableInputStream extends InputStream {
    private ByteBuffer buffer;
    private boolean rewinded = false;
    private InputStream in;

    RewindableInputStream(InputStream in, int bufSize) {
        this.in = in;
        this.buffer = ByteBuffer.allocate(bufSize);
    }

    @Override
    public int read() throws IOException {
        if (rewinded) {
            // read from buffer
            if (this.buffer.remaining() > 0) {
                // The & 0xFF returns the byte as 0 to 255, so a stored 0xFF byte is not mistaken
                // for -1, the end-of-stream value.
                return this.buffer.get() & 0xFF;
            } else {
                // read from IS
                return in.read();
            }
        } else {
            // write to buffer
            int i = in.read();

            if (i != -1) {
                this.buffer.put((byte) i);
            }
            return i;
        }
    }

    @Override
    public int read(byte[] b) throws IOException {
        if (rewinded) {
            int remaining = buffer.remaining();

            // After rewind, one call returns buffered bytes only and never mixes them with fresh
            // stream data; with 3 bytes left and a 10-byte array it returns 3, and the next call
            // reads from the stream.
            if (remaining >= b.length) {
                buffer.get(b);
                return b.length;
            } else if (remaining > 0) {
                buffer.get(b, 0, remaining);
                return remaining;
            } else {
                return in.read(b);
            }
        } else {
            int readCnt = in.read(b);
            // Bytes beyond the buffer's capacity are returned but not recorded; at end of stream
            // readCnt is -1, so bytesPut is negative and nothing is stored.
            int bytesPut = Math.min(readCnt, buffer.remaining());

            if (bytesPut > 0) {
                buffer.put(b, 0, bytesPut);
            }

            return readCnt;
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (rewinded) {
            int remaining = buffer.remaining();

            if (remaining >= len) {
                buffer.get(b, off, len);
                return len;
            } else if (remaining > 0) {
                buffer.get(b, off, remaining);
                return remaining;
            } else {
                return in.read(b, off, len);
            }
        } else {
            int readCnt = in.read(b, off, len);
            // Same recording rule as read(byte[]), applied to the requested slice starting at off.
            int bytesPut = Math.min(readCnt, buffer.remaining());

            if (bytesPut > 0) {
                buffer.put(b, off, bytesPut);
            }

            return readCnt;
        }
    }

    @Override
    public int available() throws IOException {
        // Before rewind this reports 0 even if the underlying stream has data; after rewind only
        // the buffered remainder counts.
        if (rewinded) {
            return this.buffer.remaining();
        } else {
            return 0;
        }
    }

    /**
     * flip sets the limit to the number of recorded bytes and the position to 0 so reads replay
     * from the start; a second call would cut the limit to the bytes already replayed. The cast to
     * Buffer keeps the call bound to Buffer.flip, which avoids NoSuchMethodError when the class is
     * built on Java 9 or later and run on an older runtime.
     */
    void rewind() {
        this.rewinded = true;
        ((Buffer) this.buffer).flip();
    }
}
