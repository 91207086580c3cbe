/*
 * Maps numeric error codes, given as an int or as text, to error kinds and derives follow-up
 * decisions from them: whether to cancel at once, which stop-notification reason applies, and
 * whether a direct retry is allowed. Unknown or unparsable codes map to UNKNOWN.
 */
package jp.lorvizo.chocobo.tunnel.socks;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.lorvizo.chocobo.ChocoboStopNotification;

enum ErrorResponse {
    BROKEN_PIPE(-1),
    PROXY_DOWN(0),
    INVALID_TOKEN(1),
    OUT_OF_BANDWIDTH(2),
    SERVER_MAINTENANCE(3),
    SERVER_OVERLOAD(4),
    UNREACHABLE_ORIGIN(5),
    BLACKLISTED(6),
    BAD_REQUEST(7),
    RECOMMEND_NO_ACCESS(8),
    SSL_ERR(9),
    NO_NEW_RULES(10),
    UNKNOWN(-2);

    /**
     * Filled once by the static block from every constant; the codes are distinct, so no entry
     * overwrites another.
     */
    private static final Map<Integer, ErrorResponse> lookup = new HashMap<>();
    public static ErrorResponse get(String s) {
        try {
            return get(Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return UNKNOWN;
        }
    }
    public static ErrorResponse get(int i) {
        ErrorResponse e = lookup.get(i);

        if (e == null) return UNKNOWN;

        return e;
    }
    static {
        for (ErrorResponse e: EnumSet.allOf(ErrorResponse.class)) {
            lookup.put(e.getCode(), e);
        }
    }

    /**
     * Every kind in this list also has a cancelReason, so cancelNotification is non-null for each
     * of them.
     */
    private static List<ErrorResponse> immediateCancel = Arrays.asList(SERVER_MAINTENANCE, OUT_OF_BANDWIDTH, SERVER_OVERLOAD, SSL_ERR);

    private int code;
    ErrorResponse(int code) {
        this.code = code;
    }

    int getCode() {
        return this.code;
    }

    boolean shouldCancelImmediately() {
        // Looking up this constant's own code returns the constant itself, because codes are
        // unique.
        ErrorResponse er = get(this.code);
        return immediateCancel.contains(er);
    }

    ChocoboStopNotification.Reason cancelReason() {
        switch (this) {
            case SSL_ERR:
                return ChocoboStopNotification.Reason.SSL_ERR;
            case OUT_OF_BANDWIDTH:
                return ChocoboStopNotification.Reason.OUT_OF_BANDWIDTH;
            case SERVER_MAINTENANCE:
            // Maintenance is reported with the overload reason.
            case SERVER_OVERLOAD:
                return ChocoboStopNotification.Reason.SERVER_OVERLOAD;
        }

        // Every other kind, UNKNOWN included, has no cancel reason, so cancelNotification returns
        // null for it.
        return null;
    }

    ChocoboStopNotification cancelNotification() {
        final ChocoboStopNotification.Reason reason = this.cancelReason();
        if (reason == null) return null;

        return new ChocoboStopNotification(reason);
    }

    boolean shouldRetryDirect() {
        ErrorResponse er = get(this.code);
        // True for every kind except these three, UNKNOWN included; for example, get("abc") gives
        // UNKNOWN, which allows a direct retry.
        return !(er == RECOMMEND_NO_ACCESS || er == NO_NEW_RULES || er == INVALID_TOKEN);
    }
}
