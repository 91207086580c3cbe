/*
 * Signals that an SMS code was given but rejected. convert creates it when an
 * incorrect-credentials error names SMS_CODE as its only credential.
 */
package jp.lorvizo.captive.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

public class SmsCodeIncorrectException extends CaptiveMessageException
{
    public SmsCodeIncorrectException(String message)
    {
        super(message);
    }

    SmsCodeIncorrectException(Parcel in)
    {
        super(in);
    }

    /**
     * Rebuilds the exception from the parceled message string.
     */
    public static final Parcelable.Creator<SmsCodeIncorrectException> CREATOR =
            new Parcelable.Creator<SmsCodeIncorrectException>()
            {
                public SmsCodeIncorrectException createFromParcel(Parcel in)
                {
                    return new SmsCodeIncorrectException(in);
                }

                public SmsCodeIncorrectException[] newArray(int size)
                {
                    return new SmsCodeIncorrectException[size];
                }
            };
}
