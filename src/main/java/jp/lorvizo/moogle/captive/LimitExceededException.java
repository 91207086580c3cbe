/*
 * A CaptiveException subtype that adds no state, so callers tell this failure apart by type alone.
 * Parcel support comes from the superclass Parcel constructor and the CREATOR below.
 * readParcelable needs that CREATOR to rebuild this exact class rather than the base type.
 */
package jp.lorvizo.moogle.captive;

import android.os.Parcel;
import android.os.Parcelable;

public class LimitExceededException extends CaptiveException {

    public static final Parcelable.Creator<LimitExceededException> CREATOR = new Parcelable.Creator<LimitExceededException>() {
        @Override
        public LimitExceededException createFromParcel(final Parcel source) {
            return new LimitExceededException(source);
        }

        @Override
        public LimitExceededException[] newArray(final int size) {
            return new LimitExceededException[size];
        }
    };

    protected LimitExceededException(final Parcel in) {
        super(in);
    }

    public LimitExceededException(final String message) {
        this(message, null);
    }

    public LimitExceededException(final String message, final Exception cause) {
        super(message, cause);
    }
}
