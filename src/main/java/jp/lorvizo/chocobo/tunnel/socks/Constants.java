/*
 * Package-wide settings: two sizes of 8192 and an idle timeout of 60 * 1000; the fields are not
 * final.
 */
package jp.lorvizo.chocobo.tunnel.socks;

class Constants {
    static int BUF_SIZE = 8192;
    static int HTTP_SESSION_BUFFER_SIZE = 8192;
    static int IDLE_TIMEOUT = 60 * 1000;
}
