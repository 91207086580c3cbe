/*
 * A message-only exception that convert creates from the upstream TimeoutException, keeping that
 * exception's message.
 */
package jp.lorvizo.captive.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeoutException extends CaptiveMessageException
{
    public TimeoutException(String message)
    {
        super(message);
    }

    TimeoutException(Parcel in)
    {
        super(in);
    }

    /**
     * Rebuilds the exception from the parceled message string.
     */
    public static final Parcelable.Creator<TimeoutException> CREATOR =
            new Parcelable.Creator<TimeoutException>()
            {
                public TimeoutException createFromParcel(Parcel in)
                {
                    return new TimeoutException(in);
                }

                public TimeoutException[] newArray(int size)
                {
                    return new TimeoutException[size];
                }
            };
}
