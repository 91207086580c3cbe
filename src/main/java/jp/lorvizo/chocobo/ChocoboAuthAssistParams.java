/*
 * Holds the network plus time and connection limits for a switchover request, in a form Parceler
 * can serialize.
 */
package jp.lorvizo.chocobo;

import android.net.Network;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class ChocoboAuthAssistParams {

    Network network;
    public int maxTime;
    public int maxConnections;

    @ParcelConstructor
    public ChocoboAuthAssistParams(Network network, int maxTime, int maxConnections) {
        this.network = network;
        this.maxTime = maxTime;
        this.maxConnections = maxConnections;
    }

    /**
     * Checks only that a network is set; the two limits are not checked.
     */
    boolean isValid() {
        return network != null;
    }
}
