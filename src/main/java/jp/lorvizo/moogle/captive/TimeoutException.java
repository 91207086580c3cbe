/*
 * Distinguishes one failure kind by class only, holding just the inherited message and optional
 * cause. The CREATOR and the protected Parcel constructor let it be sent through a Parcel and
 * restored as this same subclass.
 */
package jp.lorvizo.moogle.captive;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeoutException extends CaptiveException {

    public static final Parcelable.Creator<TimeoutException> CREATOR = new Parcelable.Creator<TimeoutException>() {
        @Override
        public TimeoutException createFromParcel(final Parcel source) {
            return new TimeoutException(source);
        }

        @Override
        public TimeoutException[] newArray(final int size) {
            return new TimeoutException[size];
        }
    };

    protected TimeoutException(final Parcel in) {
        super(in);
    }

    public TimeoutException(final String message) {
        this(message, null);
    }

    public TimeoutException(final String message, final Exception cause) {
        super(message, cause);
    }
}
