/*
 * Base exception for captive-network failures that can be sent through an Android Parcel;
 * subclasses add their own fields and CREATOR.
 */
package jp.lorvizo.moogle.captive;

import android.os.Parcel;
import android.os.Parcelable;

import jp.lorvizo.moogle.MoogleException;

public class CaptiveException extends MoogleException {

    /**
     * Rebuilds an instance from a parcel through the protected constructor, which hands all
     * reading to MoogleException.
     */
    public static final Parcelable.Creator<CaptiveException> CREATOR
            = new Parcelable.Creator<CaptiveException>() {
        @Override
        public CaptiveException createFromParcel(Parcel source) {
            return new CaptiveException(source);
        }

        @Override
        public CaptiveException[] newArray(int size) {
            return new CaptiveException[size];
        }
    };

    protected CaptiveException(Parcel in) {
        super(in);
    }

    /**
     * Same as passing a null cause.
     */
    public CaptiveException(String message) {
        this(message, null);
    }

    public CaptiveException(String message, Exception cause) {
        super(message, cause);
    }
}
