/*
 * A message-only exception that convert creates from the upstream NetworkException, carrying that
 * exception's message.
 */
package jp.lorvizo.captive.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkException extends CaptiveMessageException
{
    public NetworkException(String message)
    {
        super(message);
    }

    NetworkException(Parcel in)
    {
        super(in);
    }

    /**
     * Rebuilds the exception from the parceled message string.
     */
    public static final Parcelable.Creator<NetworkException> CREATOR =
            new Parcelable.Creator<NetworkException>()
            {
                public NetworkException createFromParcel(Parcel in)
                {
                    return new NetworkException(in);
                }

                public NetworkException[] newArray(int size)
                {
                    return new NetworkException[size];
                }
            };
}
