/*
 * Says why the connection stopped; Parceler rebuilds it through the annotated constructor from the
 * reason read back.
 */
package jp.lorvizo.chocobo;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class ChocoboStopNotification {
    public Reason reason;

    @ParcelConstructor
    public ChocoboStopNotification(Reason reason) {
        this.reason = reason;
    }

    public enum Reason {
        SSL_ERR,
        INVALID_TOKEN,
        OUT_OF_BANDWIDTH,
        SERVER_OVERLOAD,
        UNKNOWN,
    }
}
