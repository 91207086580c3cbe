package jp.lorvizo.chocobo.tunnel.packet.util;

public class PacketUtil {
    public static final String TAG = "PacketUtil";

    /**
     * Packet ID generator
     */
    private volatile static int packetid = 0;

    /**
     * synchronized is required because ++ on a volatile is not atomic. The counter wraps to
     * negative after Integer.MAX_VALUE.
     */
    public synchronized static int getPacketId() {
        return packetid++;
    }

    /**
     * Writes big-endian, high byte first: 0x0A000001 becomes 0A 00 00 01. If fewer than 4 bytes
     * remain after offset it writes nothing and gives no error.
     */
    public static void writeIntToBytes(int ipaddress, byte[] buf, int offset) {
        // Dest array is too small
        int needed_size = 4;
        if ((buf.length - offset) < needed_size) {
            return;
        }

        buf[offset] = (byte) ((ipaddress >> 24) & 0xFF);
        buf[offset + 1] = (byte) ((ipaddress >> 16) & 0xFF);
        buf[offset + 2] = (byte) ((ipaddress >> 8) & 0xFF);
        buf[offset + 3] = (byte) ((ipaddress) & 0xFF);
    }

    /**
     * Reads at most 4 bytes big-endian and stops at the end of buf, so a short tail yields a
     * smaller value. For example, bytes 01 02 with length 2 give 0x0102 = 258.
     */
    public static int getNetworkInt(byte[] buf, int offset, int length) {
        int value = 0;
        length = length > 4 ? 4 : length;
        length += offset;
        length = (length > buf.length) ? buf.length : length;
        for (int i = offset; i < length; i++) {
            value |= (buf[i] & 0xFF);
            if (i < (length - 1)) {
                value = (value << 8);
            }
        }

        return value;
    }

    /**
     * Calculate the checksum of IP/TCP/UDP packet<br>
     * The checksum field itself should be 0
     *
     * @param buf    packet bytes
     * @param offset index of the first byte to sum
     * @param length index at which summing stops
     * @return checksum
     */
    public static byte[] calculateChecksum(byte buf[], int offset, int length) {
        int sum = 0;

        for (int i = offset; i < length; i = i + 2) {
            // Each step adds one 16-bit big-endian word to the sum; a lone last byte is the high byte.
            if (i + 1 < length) {
                sum += PacketUtil.getNetworkInt(buf, i, 2);
            } else {
                sum += (buf[i] & 0xFF) << 8;
            }
        }

        // carry!
        while ((sum >> 16) > 0) {
            // Folds carries back into the low 16 bits, as a one's-complement sum needs. For
            // example, 0x1FFFE becomes 0xFFFE + 0x1 = 0xFFFF.
            sum = (sum & 0xffff) + (sum >> 16);
        }

        // Only the low 16 bits of the inverted sum are kept in the two result bytes.
        sum = ~sum;

        byte[] calc = new byte[2];
        calc[0] = (byte) (sum >> 8);
        calc[1] = (byte) sum;

        return calc;
    }

    public static String intToIPAddress(int ipaddress) {
        StringBuffer sb = new StringBuffer(16);

        sb.append((ipaddress >>> 24) & 0xff);
        sb.append(".");
        sb.append((ipaddress >>> 16) & 0xff);
        sb.append(".");
        sb.append((ipaddress >>> 8) & 0xff);
        sb.append(".");
        sb.append((ipaddress) & 0xff);

        return sb.toString();
    }
}
