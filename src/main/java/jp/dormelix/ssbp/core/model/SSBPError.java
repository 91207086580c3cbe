package jp.dormelix.ssbp.core.model;

/**
 * An error reported to an SSBPResponseListener: the server's result code and message, or -1 and
 * the network error.
 */
public class SSBPError {

    /** No app key or secret key is set (app_info.csv not loaded). */
    public static final SSBPError AUTH_APPKEY_ERROR = new SSBPError(-2, "app key or secret key is not set");

    public final int errorCode;
    public final String errorMessage;

    public SSBPError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "SSBPError(" + errorCode + ", " + errorMessage + ")";
    }
}
