/*
 * A message-only exception whose message is its whole Parcel payload. Unlike most of its siblings,
 * CaptiveException.convert never produces it.
 */
package jp.lorvizo.captive.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

public class InsecureException extends CaptiveMessageException
{
    public InsecureException(String message)
    {
        super(message);
    }

    InsecureException(Parcel in)
    {
        super(in);
    }

    /**
     * Rebuilds the exception from the parceled message string.
     */
    public static final Parcelable.Creator<InsecureException> CREATOR =
            new Parcelable.Creator<InsecureException>()
            {
                public InsecureException createFromParcel(Parcel in)
                {
                    return new InsecureException(in);
                }

                public InsecureException[] newArray(int size)
                {
                    return new InsecureException[size];
                }
            };
}
