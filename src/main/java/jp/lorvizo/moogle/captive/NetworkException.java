/*
 * A CaptiveException subtype with no extra fields, identified purely by its class. Its CREATOR
 * lets a Parcel rebuild the same subclass, and the Parcel constructor defers entirely to
 * CaptiveException for the stored data.
 */
package jp.lorvizo.moogle.captive;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkException extends CaptiveException {

    public static final Parcelable.Creator<NetworkException> CREATOR = new Parcelable.Creator<NetworkException>() {
        @Override
        public NetworkException createFromParcel(final Parcel source) {
            return new NetworkException(source);
        }

        @Override
        public NetworkException[] newArray(final int size) {
            return new NetworkException[size];
        }
    };

    protected NetworkException(final Parcel in) {
        super(in);
    }

    public NetworkException(final String message) {
        this(message, null);
    }

    public NetworkException(final String message, final Exception cause) {
        super(message, cause);
    }
}
