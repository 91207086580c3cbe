/*
 * Reports how a start request ended: a success flag, a Reason on failure, and the params that were
 * used. The Builder holds the params once so callers only supply the outcome, and the static
 * success and failure methods do the same in one call. Both success paths set reason to null.
 */
package jp.lorvizo.chocobo;

public class ChocoboStartResult {
    
    public enum Reason {
        UNKNOWN,
        TUNNEL_ALREADY_UP,
        VPN_ALREADY_STARTING,
        MISSING_USER,
        UNSATISFIED_PERMISSION,
    }

    /**
     * Binds the params up front so several code paths can report an outcome without passing them
     * again.
     */
    public static class Builder {
        private ChocoboParams params;

        public Builder(ChocoboParams params) {
            this.params = params;
        }

        public ChocoboStartResult success() {
            return new ChocoboStartResult(true, null, params);
        }

        public ChocoboStartResult failure(Reason reason) {
            return new ChocoboStartResult(false, reason, params);
        }
    }

    public final boolean success;

    public final Reason reason;

    public final ChocoboParams params;

    /**
     * Does not check that reason is null on success; the factory methods keep that pairing.
     */
    public ChocoboStartResult(boolean success, Reason reason, ChocoboParams params) {
        this.success = success;
        this.reason = reason;
        this.params = params;
    }

    public static ChocoboStartResult success(ChocoboParams params) {
        return new ChocoboStartResult(true, null, params);
    }

    public static ChocoboStartResult failure(ChocoboParams params, Reason reason) {
        return new ChocoboStartResult(false, reason, params);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ChocoboStartResult{");
        sb.append("success=").append(success);
        sb.append(", reason=").append(reason);
        sb.append(", params=").append(params);
        sb.append('}');
        return sb.toString();
    }
}
