/*
 * Serves one SOCKS5 client session from greeting to close and chooses, per connection, whether its
 * traffic goes straight to the destination or through a proxy. run fixes the order: local socket
 * setup, method negotiation, command read, an immediate success reply, then onConnect for CONNECT
 * commands. onConnect peeks at the client's first bytes with parseHttp, and getConnectType uses
 * that result and the rule database to pick a direct socket, a CONNECT tunnel over TLS to the
 * piping proxy, or an OkHttp request to the configured proxy URL. Each route copies bytes with
 * pipe, and an X-Error header from a proxy can send the traffic direct or stop the VPN service.
 * run's finally block closes the session on every path.
 */
package jp.lorvizo.chocobo.tunnel.socks;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;

import jp.lorvizo.chocobo.ChocoboStopNotification;
import jp.lorvizo.chocobo.Config;
import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.impl.io.DefaultHttpRequestParser;
import org.apache.http.impl.io.DefaultHttpResponseParser;
import org.apache.http.io.HttpMessageParser;
import org.apache.http.io.SessionInputBuffer;

import okhttp3.Request;
import okhttp3.Response;

public class SocksSessionHandler implements Runnable {
    private static final int SOCKS_SUCCESS = 0;
    private static final int SOCKS_FAILURE = 1;
    private static final int SOCKS_CMD_CONNECT = 1;
    private static final int SOCKS_METHOD_NO_AUTH = 0;
    /**
     * Shared by every method as the source of the client streams, the log tag and the VPN service
     * used to open outbound sockets.
     */
    private final SocksSession session;

    public SocksSessionHandler(SocksSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        try {
            session.setupLocalSocket();
            if (!setupStreams()) {
                // setupStreams has already written its method-selection reply, so a client
                // offering no usable method sees the refusal before the session is closed by the
                // finally block.
                throw new SetupStreamFailedExcpetion();
            }
            Socks5Message command = readCommandMessage();
            session.setCommandMessage(command);
            Log.d(session.getTag(), command.toString());
            // The success reply goes out before the destination is contacted, so a later connect
            // failure shows up to the client as a closed connection rather than as a SOCKS error
            // code.
            writeSuccessCommandMessage(command.ip, command.port);
            // Any other command gets the success reply and nothing more, after which the session
            // closes.
            if (command.command == SOCKS_CMD_CONNECT) {
                onConnect(command.ip, command.port);
            }
        } catch (Exception e) {
            Log.w(session.getTag(), e.getMessage(), e);
        } finally {
            session.close();
        }
    }

    private class SetupStreamFailedExcpetion extends Exception {
        public SetupStreamFailedExcpetion() {
        }

        public SetupStreamFailedExcpetion(String detailMessage) {
            super(detailMessage);
        }

        public SetupStreamFailedExcpetion(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public SetupStreamFailedExcpetion(Throwable throwable) {
            super(throwable);
        }
    }

    /**
     * Reads the greeting (version, method count, methods) and returns true only for version 5 with
     * method 0 offered. For example, 05 02 00 02 yields the reply 05 00 and true. Other versions
     * get no reply at all.
     */
    private boolean setupStreams() throws IOException {
        InputStream is = session.getInputStream();
        OutputStream os = session.getOutputStream();
        // Check protocol version
        int version = is.read();
        boolean ok = false;
        if (version == 5) {
            int numMethods = is.read();
            // Covers both end of stream (-1) and a count of zero, which return false without
            // writing a reply.
            if (numMethods <= 0) return false;
            byte[] methods = new byte[numMethods];
            // 0xFF in the method slot means no acceptable method, and it stays there unless the
            // loop below finds method 0.
            byte[] methodSelection = new byte[]{5, (byte) 0xFF};
            // A single read may return fewer bytes than requested, so this keeps reading until
            // every method byte has arrived.
            for (int i = 0; i < numMethods; ) {
                int n = is.read(methods, i, numMethods - i);
                if (n < 0) return false;
                i += n;
            }
            for (byte method : methods) {
                if (method == SOCKS_METHOD_NO_AUTH) {
                    ok = true;
                    methodSelection[1] = SOCKS_METHOD_NO_AUTH;
                    break;
                }
            }
            os.write(methodSelection);
        }
        return ok;
    }

    private void onConnect(InetAddress ip, int port) throws IOException {
        HttpResult result = parseHttp();
        ConnectType connectType = getConnectType(result);
        session.setConnectType(connectType);
        Log.d(session.getTag(), "Connect to " + ip + ":" + port + ", " + result);
        switch (connectType) {
            case DIRECT:
                // result.in is passed on instead of the session stream because parseHttp has
                // already consumed bytes, and result.in replays them from the start.
                connectDirectly(result.in, session.getOutputStream(), ip, port);
                break;
            case PROXY:
                connectWithProxy(result.in, session.getOutputStream(), result, ip, port);
                break;
            case PROXY2:
                connectWithProxy2(result.in, session.getOutputStream(), result, ip, port);
                break;
        }
    }

    private Socks5Message readCommandMessage() throws IOException {
        // The first byte is peeked and pushed back so that Socks5Message still reads the version
        // byte itself. At end of stream the peeked value is not 5, so a SocksException is thrown.
        PushbackInputStream pis = new PushbackInputStream(session.getInputStream());
        int firstByte = pis.read();
        pis.unread(firstByte);
        if (firstByte != 5)
            throw new SocksException(SOCKS_FAILURE);

        Socks5Message bs = new Socks5Message(pis, false);
        // When the command carries a domain name, this resolves it on the session thread.
        bs.ip = InetAddress.getByName(bs.host);
        return bs;
    }

    private void writeSuccessCommandMessage() throws IOException {
        writeSuccessCommandMessage(null, 0);
    }

    private void writeSuccessCommandMessage(InetAddress ip, int port) throws IOException {
        Socks5Message msg = new Socks5Message(SOCKS_SUCCESS, ip, port);
        msg.write(session.getOutputStream());
    }

    /**
     * Copies client-to-server on a new thread and server-to-client on the calling thread. When the
     * downstream copy ends through end of stream, timeout or error, the finally block interrupts
     * the helper thread and closes the socket.
     */
    private void connectDirectly(InputStream is, OutputStream os, InetAddress ip, int port) {
        Socket socket = null;
        Thread t = null;

        try {
            socket = session.getVpnService().openSocket(ip, port);
            // The read timeout applies to downstream reads, so an idle server ends the session
            // through SocketTimeoutException.
            socket.setSoTimeout(session.getDownstreamTimeoutMillis());
            final InputStream in = socket.getInputStream();
            final OutputStream out = socket.getOutputStream();
            t = new Thread() {
                @Override
                public void run() {
                    try {
                        pipe(is, out, PipeType.UPSTREAM);
                    } catch (SocketTimeoutException e) {
                        Log.d(session.getTag(), "Socket read timeout");
                    } catch (IOException e) {
                        Log.d(session.getTag(), e.getMessage(), e);
                    }
                }
            };
            t.start();
            pipe(in, os, PipeType.DOWNSTREAM);
        } catch (SocketTimeoutException e) {
            Log.d(session.getTag(), "Socket read timeout");
        } catch (IOException e) {
            Log.e(session.getTag(), e.getMessage(), e);
        } finally {
            if (t != null && !t.isInterrupted()) {
                Log.d(session.getTag(), "Thread interrupt");
                t.interrupt();
            }
            try {
                if (null != socket && !socket.isClosed())
                    socket.close();
            } catch (IOException e) {
                Log.d(session.getTag(), e.getMessage(), e);
            }
        }
    }

    /**
     * Runs the client's request through the proxy URL with a synchronous OkHttp call, and copies
     * the body stream to the client when no X-Error header is present.
     */
    private void connectWithProxy2(InputStream is, OutputStream os, HttpResult result, InetAddress ip, int port) {
        Request request = buildRequestForConnectWithProxy2(result.request, result.url);
        Response response = null;
        try {
            response = Client.getClient(session.getVpnService()).newCall(request).execute();

            ErrorResponse err = parseError(response);
            if (err == null) {
                pipe(response.body().byteStream(), os, PipeType.DOWNSTREAM);
            } else if (err.shouldRetryDirect()) {
                // is is the rewound stream from parseHttp, so the direct connection replays the
                // original request from its first byte.
                connectDirectly(is, os, ip, port);
            } else if (err.shouldCancelImmediately()) {
                session.getVpnService().requestStop(err.cancelNotification());
            }

        } catch (Exception e) {
            Log.d(session.getTag(), "Error proxying response", e);
            // Only a TLS handshake failure stops the VPN service here; any other exception is just
            // logged.
            if (e instanceof SSLHandshakeException) {
                session.getVpnService().requestStop(new ChocoboStopNotification(ChocoboStopNotification.Reason.SSL_ERR));
            }
        } finally {
            // Closing the response releases the connection and body stream whether or not the body
            // was read.
            if (response != null)
                response.close();
        }
    }

    /**
     * The builder sets no method, so this request goes out as a body-less GET. That matches
     * useSimpleProxy, which routes only GET requests here.
     */
    private Request buildRequestForConnectWithProxy2(HttpRequest request, URL url) {
        Log.d(session.getTag(), "Creating request url = " + url);
        Request.Builder builder = new Request.Builder().url(Config.proxyUrl);
        for (Header header : request.getAllHeaders()) {
            // skip host header
            if (!header.getName().toLowerCase().equals("host")) {
                builder.addHeader(header.getName(), header.getValue());
            }
        }
        builder.addHeader("X-TW-TOKEN", Config.proxyToken);
        builder.addHeader("X-TW-URL", url.toString());
        builder.addHeader("X-Skip-Extra-Headers", "true");
        return builder.build();
    }

    private ErrorResponse parseError(Response response) {
        return parseError(response.header("X-Error"));
    }

    /**
     * Uses the last X-Error header when the proxy sent several.
     */
    private ErrorResponse parseError(HttpResponse response) {
        Header errHeader = response.getLastHeader("X-Error");
        if (errHeader != null)
            return parseError(errHeader.getValue());

        return null;
    }

    /**
     * Returns null when the header is absent, so callers treat null as success. A non-numeric
     * value such as "abc" becomes UNKNOWN instead of throwing.
     */
    private ErrorResponse parseError(String header) {
        if (header != null) {
            Log.e(session.getTag(), "Got error code = " + header);
            try {
                return ErrorResponse.get(Integer.parseInt(header));
            } catch (NumberFormatException e) {
                return ErrorResponse.UNKNOWN;
            }
        }
        return null;
    }

    /**
     * Opens a TLS socket to the piping proxy and sends a CONNECT preamble for the request's host
     * and port. The client's bytes are then copied to the proxy at once, without waiting for the
     * proxy's answer.
     */
    private void connectWithProxy(InputStream is, OutputStream os, HttpResult result, InetAddress ip, int port) {
        SSLSocket proxySsl = null;
        Thread t = null;
        try {
            proxySsl = session.getVpnService().openSSLSocket(Config.pipingProxyHost, Config.pipingProxyPort);
            proxySsl.setSoTimeout(session.getDownstreamTimeoutMillis());
            byte[] proxyHeaders = createHeaderForConnectWithProxy(Utils.parseHost(result.request), Utils.parsePort(result.request));
            final OutputStream out = proxySsl.getOutputStream();
            out.write(proxyHeaders);
            out.flush();

            t = new Thread() {
                @Override
                public void run() {
                    try {
                        pipe(is, out, PipeType.UPSTREAM);
                    } catch (SocketTimeoutException e) {
                        Log.d(session.getTag(), "Socket read timeout");
                    } catch (IOException e) {
                        Log.w(session.getTag(), e.getMessage(), e);
                    }
                }
            };
            t.start();

            // The proxy's status line and headers are parsed through this buffer, which may also
            // read ahead into the tunnelled data.
            SessionInputBuffer inputBuffer = Utils.createInputBuffer(proxySsl.getInputStream());
            HttpMessageParser<HttpResponse> parser = new DefaultHttpResponseParser(inputBuffer);
            HttpResponse proxyResp = parser.parse();
            ErrorResponse err = parseError(proxyResp);
            if (err == null) {
                // The buffer itself is piped, not the raw socket stream, so bytes read ahead
                // during header parsing reach the client too. The UPSTREAM label only affects
                // logging.
                pipe(inputBuffer, session.getOutputStream(), PipeType.UPSTREAM);
            } else if (err.shouldRetryDirect()) {
                connectDirectly(is, os, ip, port);
            } else if (err.shouldCancelImmediately()) {
                session.getVpnService().requestStop(err.cancelNotification());
            }
        } catch (SocketTimeoutException e) {
            Log.d(session.getTag(), "Socket read timeout");
        } catch (HttpException | IOException e) {
            Log.d(session.getTag(), e.getMessage(), e);
        } finally {
            if (t != null && !t.isInterrupted()) {
                t.interrupt();
            }
            try {
                if (null != proxySsl && !proxySsl.isClosed()) {
                    proxySsl.close();
                }
            } catch (IOException e) {
                Log.d(session.getTag(), e.getMessage(), e);
            }
        }
    }

    /**
     * For example, host example.com and port 80 give "CONNECT example.com:80 HTTP/1.1", a matching
     * Host line, the token header and an empty Content-Length ending in a blank line. Locale.US
     * keeps the port digits ASCII.
     */
    private byte[] createHeaderForConnectWithProxy(String host, int port) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(Locale.US, "CONNECT %1$s:%2$d HTTP/1.1\r\n", host, port));
        sb.append(String.format(Locale.US, "Host: %1$s:%2$d\r\n", host, port));
        sb.append(String.format(Locale.US, "X-TW-TOKEN: %1$s\r\n", Config.proxyToken));
        sb.append("Content-Length: 0\r\n\r\n");
        String header = sb.toString();
        Log.d(session.getTag(), "Proxy2 headers for " + host + ":" + port);

        return header.getBytes();
    }

    /**
     * Used only to label pipe log messages.
     */
    enum PipeType {
        UPSTREAM,
        DOWNSTREAM
    }

    /**
     * Copies in 4096-byte chunks until end of stream, flushing each chunk so that interactive
     * traffic is not held back. Read errors, including timeouts, reach the caller.
     */
    private void pipe(InputStream in, OutputStream out, PipeType type) throws IOException {
        byte[] buf = new byte[4096];

        int bytesRead;
        for (; ; ) {
            bytesRead = in.read(buf);
            if (bytesRead == -1) break;
            out.write(buf, 0, bytesRead);
            out.flush();
        }
        Log.d(session.getTag(), "Finish pipe " + type);
    }

    /**
     * Reads through the session buffer, so bytes it already holds are delivered before any new
     * socket data.
     */
    private void pipe(SessionInputBuffer in, OutputStream out, PipeType type) throws IOException {
        byte[] buf = new byte[4096];

        int bytesRead;
        for (; ; ) {
            bytesRead = in.read(buf);
            if (bytesRead == -1) break;
            out.write(buf, 0, bytesRead);
            out.flush();
            Log.d(session.getTag(), "Piping " + type + ", read " + bytesRead + "bytes");
        }
        Log.d(session.getTag(), "Finish pipe " + type);
    }

    /**
     * Checks run in order: the direct-only flag wins, then the rule database is consulted only for
     * parsed HTTP requests whose host is not a literal IP. A Proxy rule gives PROXY2 for GET and
     * PROXY otherwise, while TLS or unparsed traffic (url null) falls through to DIRECT.
     */
    private ConnectType getConnectType(HttpResult result) throws IOException {

        if (session.getVpnService().isDirectConnectOnly()) {
            return ConnectType.DIRECT;
        }

        if (result.url != null && !Utils.isInetAddress(result.host)) {
            RuleDatabase db = RuleDatabase.get(session.getVpnService());
            switch (db.check(result.url)) {
                case Direct:
                    return ConnectType.DIRECT;
                case Proxy:
                    if (result.useSimpleProxy()) {
                        return ConnectType.PROXY2;
                    } else {
                        return ConnectType.PROXY;
                    }
                default:
                    break;
            }
        }
        return ConnectType.DIRECT;
    }

    /**
     * in is the stream to forward from, and it replays any bytes already peeked. request, url,
     * host and uri stay null when the traffic was not parsed as HTTP.
     */
    class HttpResult {
        InputStream in;
        HttpRequest request;
        SessionInputBuffer inputBuffer;
        URL url;
        String host;
        String uri;

        private HttpResult(InputStream in, HttpRequest request, SessionInputBuffer inputBuffer) {
            this.in = in;
            this.request = request;
            this.inputBuffer = inputBuffer;
            if (null != this.request) {
                this.uri = request.getRequestLine().getUri();
                this.url = Utils.parseUrl(request);
                this.host = Utils.parseHost(request);
            }
        }

        boolean useSimpleProxy() {
            if (this.request == null) {
                return false;
            }

            return this.request.getRequestLine().getMethod().equals("GET");
        }

        @Override
        public String toString() {
            return "HttpResult{" +
                    "request=" + request +
                    ", url=" + url +
                    ", host='" + host + '\'' +
                    ", uri='" + uri + '\'' +
                    '}';
        }
    }

    /**
     * Classifies the connection by its first byte. Only the listed plaintext method initials are
     * parsed as HTTP, and anything else comes back with a null request and the byte pushed back.
     */
    private HttpResult parseHttp() throws IOException {
        PushbackInputStream pis = new PushbackInputStream(session.getInputStream());
        int firstByte = pis.read();
        // The CONNECT case deliberately falls into the TLS case, so both only log and then reach
        // the generic push-back path below.
        switch (firstByte) {
            case 67: // CONNECT
                Log.d(session.getTag(), "Detected CONNECT");
                // falls through
            case 22: // SSL3 handshake
                Log.d(session.getTag(), "Detected SSL/TLS Client Hello");
                break;
            case 71: // GET
            // Only the first letter is compared, so any method sharing one of these initials, such
            // as PUT, also takes the parse path.
            case 80: // POST
            case 72: // HEAD
            case 79: // OPTIONS
            case 68: // DELETE
            case 84: // TRACE
                pis.unread(firstByte);
                // Wrapping in a RewindableInputStream lets the bytes consumed by the request
                // parser be replayed later. HTTP_SESSION_BUFFER_SIZE sets the capacity of that
                // buffer.
                RewindableInputStream stream = new RewindableInputStream(pis, Constants.HTTP_SESSION_BUFFER_SIZE);
                SessionInputBuffer inputBuffer = Utils.createInputBuffer(stream);
                HttpMessageParser<HttpRequest> requestParser = new DefaultHttpRequestParser(inputBuffer);
                try {
                    HttpRequest request = requestParser.parse();
                    Log.d(session.getTag(), "parsed request=" + request.getRequestLine());
                    // Rewinding after a parse makes result.in start again at the request line, so
                    // the forwarding paths send the full original request.
                    stream.rewind();
                    return new HttpResult(stream, request, inputBuffer);
                } catch (IOException | HttpException e) {
                    Log.d(session.getTag(), "error parsing request", e);
                    // A failed parse still rewinds, so the bytes are forwarded untouched and the
                    // connection is treated as non-HTTP.
                    stream.rewind();
                    return new HttpResult(stream, null, null);
                }
            default:
                break;
        }
        pis.unread(firstByte);
        HttpResult result = new HttpResult(pis, null, null);
        Log.d(session.getTag(), "Http result is https or others: " + result);
        return result;
    }
}
