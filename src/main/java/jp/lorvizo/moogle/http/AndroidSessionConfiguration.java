/*
 * Wraps the Wi-Fi and cellular Android Network objects as numeric handles in an immutable
 * SessionConfiguration. The private constructor leaves the static create methods as the only way
 * to build one.
 */
package jp.lorvizo.moogle.http;

import android.net.Network;

public class AndroidSessionConfiguration implements SessionConfiguration {
    private final long wifiNetworkHandle;
    private final long cellularNetworkHandle;

    private AndroidSessionConfiguration(long wifiNetworkHandle, long cellularNetworkHandle) {
        this.wifiNetworkHandle = wifiNetworkHandle;
        this.cellularNetworkHandle = cellularNetworkHandle;
    }

    public static SessionConfiguration create() {
        return create(null, null);
    }

    public static SessionConfiguration create(Network wifiNetwork, Network cellularNetwork) {
        // A null network becomes -1, so create() with no arguments yields -1 for both handles.
        long wifiNetworkHandle = wifiNetwork != null ? wifiNetwork.getNetworkHandle() : -1;
        long cellularNetworkHandle = cellularNetwork != null ? cellularNetwork.getNetworkHandle() : -1;
        return new AndroidSessionConfiguration(wifiNetworkHandle, cellularNetworkHandle);
    }

    @Override
    public long getCellularNetworkHandle() {
        return cellularNetworkHandle;
    }

    @Override
    public long getWifiNetworkHandle() {
        return wifiNetworkHandle;
    }
};
