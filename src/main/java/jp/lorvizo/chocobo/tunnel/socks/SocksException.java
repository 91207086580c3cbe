package jp.lorvizo.chocobo.tunnel.socks;

import java.io.IOException;

/**
 * A SOCKS protocol error, carrying the SOCKS5 reply code that describes it.
 */
class SocksException extends IOException {
    private final int errCode;

    SocksException(int errCode) {
        super("SOCKS error " + errCode);
        this.errCode = errCode;
    }

    int getErrCode() {
        return errCode;
    }
}
