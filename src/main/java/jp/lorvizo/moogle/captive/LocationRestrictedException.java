/*
 * Marks a failure by its type only, with no fields beyond what CaptiveException carries. The
 * CREATOR must exist so readParcelable can recreate this class. It hands the Parcel to the
 * superclass constructor, which reads back what the inherited writeToParcel wrote.
 */
package jp.lorvizo.moogle.captive;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationRestrictedException extends CaptiveException {

    public static final Parcelable.Creator<LocationRestrictedException> CREATOR = new Parcelable.Creator<LocationRestrictedException>() {
        @Override
        public LocationRestrictedException createFromParcel(final Parcel source) {
            return new LocationRestrictedException(source);
        }

        @Override
        public LocationRestrictedException[] newArray(final int size) {
            return new LocationRestrictedException[size];
        }
    };

    protected LocationRestrictedException(final Parcel in) {
        super(in);
    }

    public LocationRestrictedException(final String message) {
        this(message, null);
    }

    public LocationRestrictedException(final String message, final Exception cause) {
        super(message, cause);
    }
}
