/*
 * A CaptiveException subtype whose meaning lies in its class, with no added fields. Parcel
 * restoration goes through the CREATOR, which readParcelable requires for this subclass, and the
 * Parcel constructor passes everything to CaptiveException. The single-argument constructor leaves
 * the cause null.
 */
package jp.lorvizo.moogle.captive;

import android.os.Parcel;
import android.os.Parcelable;

public class SignUpRequiredException extends CaptiveException {

    public static final Parcelable.Creator<SignUpRequiredException> CREATOR = new Parcelable.Creator<SignUpRequiredException>() {
        @Override
        public SignUpRequiredException createFromParcel(final Parcel source) {
            return new SignUpRequiredException(source);
        }

        @Override
        public SignUpRequiredException[] newArray(final int size) {
            return new SignUpRequiredException[size];
        }
    };

    protected SignUpRequiredException(final Parcel in) {
        super(in);
    }

    public SignUpRequiredException(final String message) {
        this(message, null);
    }

    public SignUpRequiredException(final String message, final Exception cause) {
        super(message, cause);
    }
}
