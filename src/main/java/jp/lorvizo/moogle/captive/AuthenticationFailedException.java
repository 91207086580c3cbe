/*
 * Defines a captive-portal failure type that can cross process boundaries as a Parcelable. CREATOR
 * rebuilds it from a parcel through the parent's parcel constructor.
 */
package jp.lorvizo.moogle.captive;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthenticationFailedException extends CaptiveException {

    /**
     * Lets Android unparcel this exact subclass rather than the parent type.
     */
    public static final Parcelable.Creator<AuthenticationFailedException> CREATOR = new Parcelable.Creator<AuthenticationFailedException>() {
        @Override
        public AuthenticationFailedException createFromParcel(Parcel source) {
            return new AuthenticationFailedException(source);
        }

        @Override
        public AuthenticationFailedException[] newArray(int size) {
            return new AuthenticationFailedException[size];
        }
    };

    protected AuthenticationFailedException(Parcel in) {
        super(in);
    }

    /**
     * Same as passing a null cause.
     */
    public AuthenticationFailedException(String message) {
        this(message, null);
    }

    public AuthenticationFailedException(String message, Exception cause) {
        super(message, cause);
    }
}
