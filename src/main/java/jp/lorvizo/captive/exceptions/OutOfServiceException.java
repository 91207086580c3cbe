/*
 * A message-only exception that convert creates from the moogle.captive OutOfServiceException,
 * copying that exception's message.
 */
package jp.lorvizo.captive.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

public class OutOfServiceException extends CaptiveMessageException
{
    public OutOfServiceException(String message)
    {
        super(message);
    }

    OutOfServiceException(Parcel in)
    {
        super(in);
    }

    /**
     * The Parcelable creator restores the exception from the one message string written to the
     * Parcel.
     */
    public static final Parcelable.Creator<OutOfServiceException> CREATOR =
            new Parcelable.Creator<OutOfServiceException>()
            {
                public OutOfServiceException createFromParcel(Parcel in)
                {
                    return new OutOfServiceException(in);
                }

                public OutOfServiceException[] newArray(int size)
                {
                    return new OutOfServiceException[size];
                }
            };;
}
