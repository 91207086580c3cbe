/*
 * Signals that a Wi-Fi code must be entered. convert creates it when a required-credentials error
 * names WIFI_CODE as its only credential.
 */
package jp.lorvizo.captive.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiCodeRequestedException extends CaptiveMessageException
{
    public WifiCodeRequestedException(String message)
    {
        super(message);
    }

    WifiCodeRequestedException(Parcel in)
    {
        super(in);
    }

    /**
     * Rebuilds the exception from the parceled message string.
     */
    public static final Parcelable.Creator<WifiCodeRequestedException> CREATOR =
            new Parcelable.Creator<WifiCodeRequestedException>()
            {
                public WifiCodeRequestedException createFromParcel(Parcel in)
                {
                    return new WifiCodeRequestedException(in);
                }

                public WifiCodeRequestedException[] newArray(int size)
                {
                    return new WifiCodeRequestedException[size];
                }
            };
}
