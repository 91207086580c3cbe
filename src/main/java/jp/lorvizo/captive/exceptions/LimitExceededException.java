/*
 * A message-only exception that convert creates from the moogle.captive exception of the same
 * name, copying that exception's message.
 */
package jp.lorvizo.captive.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

public class LimitExceededException extends CaptiveMessageException
{
    public LimitExceededException(String message)
    {
        super(message);
    }

    LimitExceededException(Parcel in)
    {
        super(in);
    }

    /**
     * The Parcelable creator rebuilds the exception from the single message string that
     * CaptiveMessageException writes.
     */
    public static final Parcelable.Creator<LimitExceededException> CREATOR =
            new Parcelable.Creator<LimitExceededException>()
            {
                public LimitExceededException createFromParcel(Parcel in)
                {
                    return new LimitExceededException(in);
                }

                public LimitExceededException[] newArray(int size)
                {
                    return new LimitExceededException[size];
                }
            };
}
