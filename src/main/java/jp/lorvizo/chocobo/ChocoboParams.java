/*
 * Carries the settings of one start, stop or network-change request and moves them through an
 * Android Bundle. The static factories and newBuilder hand out a Builder, whose build() fills in
 * defaults, validates by request type and picks a constructor by SDK level. toBundle and
 * fromBundle are a matched pair keyed by the EXTRA_ constants. The default network and assist
 * params are only kept, written and read on API 21 or later, and the assist params are wrapped
 * with Parceler's Parcels.wrap on write and Parcels.unwrap on read.
 */
package jp.lorvizo.chocobo;

import android.annotation.TargetApi;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;

import org.parceler.Parcels;

public class ChocoboParams {

    /**
     * Kind of request; getSwitchoverNetwork and Builder.validateParams branch on it.
     */
    public enum ParamType {
        START,
        STOP,
        CHANGE_NETWORK,
        SWITCHOVER_NETWORK,
    }

    /**
     * Bundle keys shared by toBundle and fromBundle; renaming one stops fromBundle from finding
     * values written under the old key.
     */
    private static final String EXTRA_PARAM_TYPE = "paramType";
    private static final String EXTRA_USER = "user";
    private static final String EXTRA_CHECK_PERMISSION = "checkPermission";
    private static final String EXTRA_PERMISSION_CLASS = "permissionClass";
    private static final String EXTRA_UPSTREAM_TIMEOUT_MILLIS = "upstreamTimeoutMillis";
    private static final String EXTRA_DOWNSTREAM_TIMEOUT_MILLIS = "downstreamTimeoutMillis";
    private static final String EXTRA_DEFAULT_NETWORK = "defaultNetwork";
    private static final String EXTRA_AUTH_ASSIST_PARAMS = "authAssist";
    private static final String EXTRA_IS_CAPTIVE_AUTH = "isCaptiveAuth";

    public final ParamType paramType;

    public final ChocoboUser user;

    public final boolean isCaptiveAuth;

    public final boolean checkPermission;

    /**
     * Travels through a Bundle as its class name and is loaded again with Class.forName; build()
     * sets it to StartVpnActivity when unset.
     */
    public final Class permissionClass;

    /**
     * Milliseconds; build() replaces any value of zero or below with 5000.
     */
    public final int upstreamTimeoutMillis;

    public final int downstreamTimeoutMillis;
    
    /**
     * Only set on API 21 or later, so it stays null on older devices; unlike most fields it is not
     * final.
     */
    public Network defaultNetwork = null;
    
    public ChocoboAuthAssistParams assistParams = null;

    /**
     * Used below API 21: defaultNetwork and assistParams keep their null initial values.
     */
    private ChocoboParams(
            ParamType paramType,
            ChocoboUser user,
            boolean isCaptiveAuth,
            boolean checkPermission,
            Class permissionClass,
            int upstreamTimeoutMillis,
            int downstreamTimeoutMillis) {
        this.paramType = paramType;
        this.user = user;
        this.isCaptiveAuth = isCaptiveAuth;
        this.checkPermission = checkPermission;
        this.permissionClass = permissionClass;
        this.upstreamTimeoutMillis = upstreamTimeoutMillis;
        this.downstreamTimeoutMillis = downstreamTimeoutMillis;
    }

    private ChocoboParams(
            ParamType paramType,
            ChocoboUser user,
            boolean isCaptiveAuth,
            boolean checkPermission,
            Class permissionClass,
            Network defaultNetwork,
            ChocoboAuthAssistParams assistParams,
            int upstreamTimeoutMillis,
            int downstreamTimeoutMillis) {
        this.paramType = paramType;
        this.user = user;
        this.isCaptiveAuth = isCaptiveAuth;
        this.checkPermission = checkPermission;
        this.permissionClass = permissionClass;
        this.defaultNetwork = defaultNetwork;
        this.assistParams = assistParams;
        this.upstreamTimeoutMillis = upstreamTimeoutMillis;
        this.downstreamTimeoutMillis = downstreamTimeoutMillis;
    }

    /**
     * Gives the assist params' network only for a SWITCHOVER_NETWORK request on API 21 or later
     * with assistParams set; every other case returns null.
     */
    Network getSwitchoverNetwork() {
        if (Build.VERSION.SDK_INT < 21) return null;
        if (paramType != ParamType.SWITCHOVER_NETWORK) return null;
        if (assistParams == null) return null;
        return assistParams.network;
    }
    
    Bundle toBundle() {
        Bundle b = new Bundle();
        // The enum goes in as Serializable, and fromBundle casts it back to ParamType.
        b.putSerializable(EXTRA_PARAM_TYPE, this.paramType);
        b.putParcelable(EXTRA_USER, this.user);
        b.putBoolean(EXTRA_IS_CAPTIVE_AUTH, this.isCaptiveAuth);
        b.putBoolean(EXTRA_CHECK_PERMISSION, checkPermission);
        // getName needs a non-null permissionClass; instances from build() always have one because
        // of its default.
        b.putString(EXTRA_PERMISSION_CLASS, permissionClass.getName());
        b.putInt(EXTRA_UPSTREAM_TIMEOUT_MILLIS, upstreamTimeoutMillis);
        b.putInt(EXTRA_DOWNSTREAM_TIMEOUT_MILLIS, downstreamTimeoutMillis);
        if (Build.VERSION.SDK_INT >= 21) {
            // Parcels.wrap turns the assist params into a Parcelable so the Bundle can hold them.
            b.putParcelable(EXTRA_AUTH_ASSIST_PARAMS, Parcels.wrap(assistParams));
            b.putParcelable(EXTRA_DEFAULT_NETWORK, defaultNetwork);
        }
        return b;
    }

    /**
     * Copies every field into a Builder of the same request type so a caller can change a few and
     * build again; build() reapplies defaults and validation, and the copied timeouts are already
     * positive.
     */
    public Builder newBuilder() {
        Builder b = new Builder(this.paramType);
        b.user(this.user)
                .isCaptiveAuth(this.isCaptiveAuth)
                .checkPermission(this.checkPermission)
                .permissionClass(this.permissionClass)
                .downstreamTimeoutMillis(this.downstreamTimeoutMillis)
                .upstreamTimeoutMillis(this.upstreamTimeoutMillis);
        if (Build.VERSION.SDK_INT >= 21) {
            b.defaultNetwork(defaultNetwork);
            b.setAssistParams(assistParams);
        }
        return b;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ChocoboParams{");
        sb.append("paramType=").append(paramType);
        sb.append(", user=").append(user);
        sb.append(", isCaptiveAuth=").append(isCaptiveAuth);
        sb.append(", checkPermission=").append(checkPermission);
        sb.append(", permissionClass=").append(permissionClass);
        sb.append(", upstreamTimeoutMillis=").append(upstreamTimeoutMillis);
        sb.append(", downstreamTimeoutMillis=").append(downstreamTimeoutMillis);
        if (Build.VERSION.SDK_INT >= 21) {
            sb.append(", defaultNetwork=").append(defaultNetwork);
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * Reverses toBundle. A class name that cannot be loaded prints a stack trace and leaves the
     * permission class null, and missing booleans read as false.
     */
    public static ChocoboParams fromBundle(Bundle b) {
        Class permClass = null;
        try {
            permClass = Class.forName(b.getString(ChocoboParams.EXTRA_PERMISSION_CLASS));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        ParamType paramType = (ParamType) b.getSerializable(ChocoboParams.EXTRA_PARAM_TYPE);
        ChocoboUser user = b.getParcelable(ChocoboParams.EXTRA_USER);
        boolean isCaptiveAuth = b.getBoolean(ChocoboParams.EXTRA_IS_CAPTIVE_AUTH, false);
        boolean checkPermission = b.getBoolean(ChocoboParams.EXTRA_CHECK_PERMISSION, false);
        // Unwrapped on every SDK level but only used on API 21 or later.
        ChocoboAuthAssistParams assistParams = Parcels.unwrap(
                b.getParcelable(ChocoboParams.EXTRA_AUTH_ASSIST_PARAMS));
        // getInt gives 0 for an absent key, and because this path skips build(), a 0 is kept
        // rather than turned into 5000.
        int upstreamTimeoutMillis = b.getInt(ChocoboParams.EXTRA_UPSTREAM_TIMEOUT_MILLIS);
        int downstreamTimeoutMillis = b.getInt(ChocoboParams.EXTRA_DOWNSTREAM_TIMEOUT_MILLIS);
        
        // Same SDK split as toBundle, so network fields are only read where they were written.
        if (Build.VERSION.SDK_INT >= 21) {
            Network defaultNetwork = b.getParcelable(ChocoboParams.EXTRA_DEFAULT_NETWORK);
            return new ChocoboParams(
                    paramType, 
                    user, 
                    isCaptiveAuth, 
                    checkPermission, 
                    permClass, 
                    defaultNetwork,
                    assistParams,
                    upstreamTimeoutMillis, 
                    downstreamTimeoutMillis);
        }

        return new ChocoboParams(
                paramType, 
                user, 
                isCaptiveAuth, 
                checkPermission, 
                permClass, 
                upstreamTimeoutMillis, 
                downstreamTimeoutMillis);
    }

    /**
     * validateParams checks nothing for START, so the caller must set the user and other options
     * before build().
     */
    public static Builder startBuilder() {
        return new Builder(ParamType.START);
    }

    /**
     * Uses only defaults: no user, StartVpnActivity as the permission class, and 5000 for both
     * timeouts.
     */
    public static ChocoboParams stop() {
        return new Builder(ParamType.STOP).build();
    }


    /**
     * On API 21 or later, build() throws IllegalArgumentException when defaultNetwork is null.
     */
    @TargetApi(21)
    public static ChocoboParams changeDefaultNetwork(Network defaultNetwork) {
        return new Builder(ParamType.CHANGE_NETWORK)
                .defaultNetwork(defaultNetwork)
                .build();
    }

    /**
     * build() throws IllegalArgumentException on API 21 or later when params is null or its
     * isValid() returns false.
     */
    @TargetApi(21)
    public static ChocoboParams switchoverNetwork(ChocoboAuthAssistParams params) {
        return new Builder(ParamType.SWITCHOVER_NETWORK)
                .setAssistParams(params)
                .build();
    }

    /**
     * Setters return the builder for chaining; the constructor is package-private, so outside code
     * gets a Builder from startBuilder or newBuilder.
     */
    public static class Builder {
        private ParamType paramType;

        private ChocoboUser user;

        private boolean isCaptiveAuth;

        private boolean checkPermission;

        private Class permissionClass;

        private Network defaultNetwork;

        ChocoboAuthAssistParams assistParams;

        /**
         * -1 marks a timeout as unset; build() treats it like any value of zero or below, so it
         * becomes 5000.
         */
        private int upstreamTimeoutMillis = -1;

        private int downstreamTimeoutMillis = -1;

        Builder(ParamType paramType) {
            this.paramType = paramType;
        }

        public Builder user(ChocoboUser user) {
            this.user = user;
            return this;
        }

        public Builder isCaptiveAuth(boolean isCaptiveAuth) {
            this.isCaptiveAuth = isCaptiveAuth;
            return this;
        }

        public Builder checkPermission(boolean checkPermission) {
            this.checkPermission = checkPermission;
            return this;
        }

        public Builder permissionClass(Class permissionClass) {
            this.permissionClass = permissionClass;
            return this;
        }

        public Builder defaultNetwork(Network defaultNetwork) {
            this.defaultNetwork = defaultNetwork;
            return this;
        }

        public Builder setAssistParams(ChocoboAuthAssistParams assistParams) {
            this.assistParams = assistParams;
            return this;
        }

        public Builder upstreamTimeoutMillis(int millis) {
            this.upstreamTimeoutMillis = millis;
            return this;
        }

        public Builder downstreamTimeoutMillis(int millis) {
            this.downstreamTimeoutMillis = millis;
            return this;
        }

        /**
         * Defaults go in before validation and construction, so downstreamTimeoutMillis(0) gives
         * 5000. The defaults are written back into the builder's own fields.
         */
        public ChocoboParams build() {
            if (permissionClass == null) permissionClass = StartVpnActivity.class;
            if (upstreamTimeoutMillis <= 0) upstreamTimeoutMillis = 5000;
            if (downstreamTimeoutMillis <= 0) downstreamTimeoutMillis = 5000;
            validateParams();
            if (Build.VERSION.SDK_INT >= 21) {
                return new ChocoboParams(
                        paramType, 
                        user, 
                        isCaptiveAuth, 
                        checkPermission, 
                        permissionClass, 
                        defaultNetwork,
                        assistParams,
                        upstreamTimeoutMillis, 
                        downstreamTimeoutMillis);
            } else return new ChocoboParams(
                    paramType, 
                    user, 
                    isCaptiveAuth, 
                    checkPermission, 
                    permissionClass, 
                    upstreamTimeoutMillis, 
                    downstreamTimeoutMillis);
        }

        /**
         * Below API 21 nothing is checked, since build() drops the network fields there anyway.
         */
        private void validateParams() {
            if (Build.VERSION.SDK_INT < 21) return;
            if (paramType == ParamType.CHANGE_NETWORK && defaultNetwork == null) {
                throw new IllegalArgumentException("defaultNetwork is required");
            }
            if (paramType == ParamType.SWITCHOVER_NETWORK) {
                if (assistParams == null || !assistParams.isValid()) {
                    throw new IllegalArgumentException("assistParams are required");
                }
            }
        }
    }
}
