package jp.lorvizo.chocobo.tunnel.socks;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * A SOCKS5 request or reply (RFC 1928): VER, CMD or REP, RSV, ATYP, address, port.
 */
class Socks5Message {
    static final int SOCKS_VERSION = 5;
    static final int ATYP_IPV4 = 1;
    static final int ATYP_DOMAINNAME = 3;
    static final int ATYP_IPV6 = 4;

    /** CMD of a request, or REP of a reply. */
    int command;
    int addrType;
    /** The address as sent: a domain name or a literal IP address. */
    String host;
    InetAddress ip;
    int port;

    /**
     * Reads one message from in. clientMode tells a reply read by a client from a request read by a
     * server; both have the same layout.
     */
    Socks5Message(InputStream in, boolean clientMode) throws IOException {
        DataInputStream din = new DataInputStream(in);
        int version = din.readUnsignedByte();
        if (version != SOCKS_VERSION) {
            throw new SocksException(1);
        }
        command = din.readUnsignedByte();
        din.readUnsignedByte(); // reserved
        addrType = din.readUnsignedByte();
        switch (addrType) {
            case ATYP_IPV4: {
                byte[] addr = new byte[4];
                din.readFully(addr);
                ip = InetAddress.getByAddress(addr);
                host = ip.getHostAddress();
                break;
            }
            case ATYP_IPV6: {
                byte[] addr = new byte[16];
                din.readFully(addr);
                ip = InetAddress.getByAddress(addr);
                host = ip.getHostAddress();
                break;
            }
            case ATYP_DOMAINNAME: {
                byte[] name = new byte[din.readUnsignedByte()];
                din.readFully(name);
                host = new String(name, StandardCharsets.US_ASCII);
                break;
            }
            default:
                // address type not supported
                throw new SocksException(8);
        }
        port = din.readUnsignedShort();
    }

    /**
     * A reply with code command bound to ip and port; a null ip is sent as 0.0.0.0.
     */
    Socks5Message(int command, InetAddress ip, int port) {
        this.command = command;
        this.ip = ip;
        this.port = port;
        this.addrType = ip instanceof Inet6Address ? ATYP_IPV6 : ATYP_IPV4;
        this.host = ip == null ? null : ip.getHostAddress();
    }

    void write(OutputStream out) throws IOException {
        byte[] addr = ip == null ? new byte[4] : ip.getAddress();
        byte[] msg = new byte[6 + addr.length];
        msg[0] = SOCKS_VERSION;
        msg[1] = (byte) command;
        msg[2] = 0;
        msg[3] = (byte) addrType;
        System.arraycopy(addr, 0, msg, 4, addr.length);
        msg[4 + addr.length] = (byte) (port >> 8);
        msg[5 + addr.length] = (byte) port;
        out.write(msg);
        out.flush();
    }

    @Override
    public String toString() {
        return "Socks5Message{command=" + command + ", addrType=" + addrType + ", host='" + host + "', ip=" + ip
                + ", port=" + port + '}';
    }
}
