/*
 * A message-only exception that convert creates from the moogle.captive
 * LocationRestrictedException, keeping that exception's message.
 */
package jp.lorvizo.captive.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationRestrictedException extends CaptiveMessageException
{
    public LocationRestrictedException(String message)
    {
        super(message);
    }

    LocationRestrictedException(Parcel in)
    {
        super(in);
    }

    /**
     * The Parcelable creator reads back the one message string that
     * CaptiveMessageException.writeToParcel stored.
     */
    public static final Parcelable.Creator<LocationRestrictedException> CREATOR =
            new Parcelable.Creator<LocationRestrictedException>()
            {
                public LocationRestrictedException createFromParcel(Parcel in)
                {
                    return new LocationRestrictedException(in);
                }

                public LocationRestrictedException[] newArray(int size)
                {
                    return new LocationRestrictedException[size];
                }
            };
}
