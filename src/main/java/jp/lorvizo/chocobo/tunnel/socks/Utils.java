package jp.lorvizo.chocobo.tunnel.socks;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpRequest;
import org.apache.http.impl.io.HttpTransportMetricsImpl;
import org.apache.http.impl.io.SessionInputBufferImpl;
import org.apache.http.io.SessionInputBuffer;

final class Utils {
    private static final int IPV4_PART_COUNT = 4;

    /**
     * Create a session input buffer for given stream.
     * <p/>
     * Use default buffer size {@link Constants#HTTP_SESSION_BUFFER_SIZE}.
     */
    static SessionInputBuffer createInputBuffer(InputStream inputStream) {
        return createInputBuffer(inputStream, Constants.HTTP_SESSION_BUFFER_SIZE);
    }

    /**
     * Create a session input buffer for given stream and buffer size.
     */
    static SessionInputBuffer createInputBuffer(InputStream inputStream, int size) {
        HttpTransportMetricsImpl metrics = new HttpTransportMetricsImpl();
        SessionInputBufferImpl buffer = new SessionInputBufferImpl(metrics, size);
        buffer.bind(inputStream);
        return buffer;
    }

    static URL parseUrl(HttpRequest request) {
        if (request == null) {
            return null;
        }
        URL url = null;
        String host = parseHost(request);
        String path = request.getRequestLine().getUri();
        if (host != null && path != null) {
            try {
                url = new URL("http", host, path);
            } catch (MalformedURLException e) {
            }
        }
        return url;
    }

    static String parseHost(HttpRequest request) {
        if (request.getFirstHeader("Host") != null) {
            String headerValue = request.getFirstHeader("Host").getValue();
            if (headerValue != null) {
                // For example, "example.com:8080" splits into two parts and yields "example.com".
                String[] parsed = headerValue.split(":");
                if (parsed.length == 1 || parsed.length == 2) {
                    return parsed[0];
                } else if (parsed.length > 2) {
                    // Maybe it is an IPv6 address; the last part is taken as the port and the rest is joined back with its colons
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < parsed.length - 1; i++) {
                        if (i > 0) {
                            sb.append(':');
                        }
                        sb.append(parsed[i]);
                    }
                    return sb.toString();
                }
            }
        }
        return null;
    }

    /**
     * The last colon-separated part is the port. For example, "example.com:8443" gives 8443. With
     * no Host header, no colon or a non-numeric port, the result is 80, and the range is not
     * checked.
     */
    static int parsePort(HttpRequest request) {
        if (request.getFirstHeader("Host") != null) {
            String headerValue = request.getFirstHeader("Host").getValue();
            if (headerValue != null) {
                String[] parsed = headerValue.split(":");
                if (parsed.length >= 2) {
                    try {
                        return Integer.parseInt(parsed[parsed.length - 1]);
                    } catch (NumberFormatException e) {
                        // Just return default port
                    }
                }
            }
        }
        return 80;
    }

    /**
     * Join string array.
     *
     * @param array     String array to join.
     * @param delimiter String to append after every item.
     * @param startIdx  Start index to start joining.
     * @param endIdx    End index to end joining.
     * @return Joined string.
     */
    public static String join(String[] array, String delimiter, int startIdx, int endIdx) {
        // A null array gives null and endIdx <= startIdx gives "". The delimiter goes only between
        // items and null items add nothing, so {"a", null, "c"} with "," over 0..3 gives "a,,c".
        if (array == null) {
            return null;
        }
        int offset = endIdx - startIdx;
        if (offset <= 0) {
            return "";
        } else {
            // The initial capacity assumes about 16 characters per item.
            StringBuilder buf = new StringBuilder(offset * 16);
            for (int i = startIdx; i < endIdx; i++) {
                if (i > startIdx) {
                    buf.append(delimiter);
                }
                if (array[i] != null) {
                    buf.append(array[i]);
                }
            }
            return buf.toString();
        }
    }

    /**
     * ipString must not be null. The result is true only for a dotted-quad IPv4 literal.
     */
    public static boolean isInetAddress(String ipString) {
        return ipStringToBytes(ipString) != null;
    }

    private static byte[] ipStringToBytes(String ipString) {
        boolean hasColon = false;
        boolean hasDot = false;

        for (int i = 0; i < ipString.length(); i++) {
            char c = ipString.charAt(i);
            if (c == '.') {
                hasDot = true;
            } else if (c == ':') {
                if (hasDot) {
                    return null;    // Colons must not appear after dots.
                }
                hasColon = true;
            } else if (Character.digit(c, 16) == -1) {
                return null; // Everything else must be a decimal or hex digit.
            }
        }

        // Any colon rejects the text, so IPv6 literals always give false.
        if (hasColon) {
            return null;
        } else if (hasDot) {
            return textToNumericFormatV4(ipString);
        } else {
            return null;
        }
    }

    /**
     * Convert IPv4 address from text to DOTTED-QUAD.
     */
    private static byte[] textToNumericFormatV4(String text) {
        byte[] bytes = new byte[IPV4_PART_COUNT];
        int i = 0;
        try {
            // With a limit of 4, extra parts stay in the fourth one, e.g. "1.2.3.4.5" leaves
            // "4.5", which fails to parse. Fewer than four parts leaves i below 4 and gives null.
            for (String s : text.split("\\.", IPV4_PART_COUNT)) {
                bytes[i++] = parseOctet(s);
            }
        } catch (NumberFormatException ex) {
            return null;
        }

        return i == IPV4_PART_COUNT ? bytes : null;
    }

    private static byte parseOctet(String ipPart) {
        // Note: we already verified that this string contains only hex digits.
        int octet = Integer.parseInt(ipPart);
        // Disallow leading zeroes, because no clear standard exists on
        // whether these should be interpreted as decimal or octal.
        if (octet > 255 || (ipPart.startsWith("0") && ipPart.length() > 1)) {
            throw new NumberFormatException();
        }
        // The cast wraps values above 127, e.g. 200 becomes -56. Callers here only check for null.
        return (byte) octet;
    }
}
