/*
 * Signals a failure category through its class alone, carrying only the message and optional cause
 * held by CaptiveException. The CREATOR is what lets readParcelable restore this subclass. The
 * one-argument constructor passes a null cause.
 */
package jp.lorvizo.moogle.captive;

import android.os.Parcel;
import android.os.Parcelable;

public class OutOfServiceException extends CaptiveException {

    public static final Parcelable.Creator<OutOfServiceException> CREATOR = new Parcelable.Creator<OutOfServiceException>() {
        @Override
        public OutOfServiceException createFromParcel(final Parcel source) {
            return new OutOfServiceException(source);
        }

        @Override
        public OutOfServiceException[] newArray(final int size) {
            return new OutOfServiceException[size];
        }
    };

    protected OutOfServiceException(final Parcel in) {
        super(in);
    }

    public OutOfServiceException(final String message) {
        this(message, null);
    }

    public OutOfServiceException(final String message, final Exception cause) {
        super(message, cause);
    }
}
