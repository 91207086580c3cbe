/*
 * Signals that a Wi-Fi code was given but rejected. convert creates it when an
 * incorrect-credentials error names WIFI_CODE as its only credential.
 */
package jp.lorvizo.captive.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiCodeIncorrectException extends CaptiveMessageException
{
    public WifiCodeIncorrectException(String message)
    {
        super(message);
    }

    WifiCodeIncorrectException(Parcel in)
    {
        super(in);
    }

    /**
     * Rebuilds the exception from the parceled message string.
     */
    public static final Parcelable.Creator<WifiCodeIncorrectException> CREATOR =
            new Parcelable.Creator<WifiCodeIncorrectException>()
            {
                public WifiCodeIncorrectException createFromParcel(Parcel in)
                {
                    return new WifiCodeIncorrectException(in);
                }

                public WifiCodeIncorrectException[] newArray(int size)
                {
                    return new WifiCodeIncorrectException[size];
                }
            };
}
