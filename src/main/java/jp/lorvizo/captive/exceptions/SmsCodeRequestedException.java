/*
 * Signals that an SMS code must be entered. convert creates it when a required-credentials error
 * names SMS_CODE as its only credential.
 */
package jp.lorvizo.captive.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

public class SmsCodeRequestedException extends CaptiveMessageException
{
    public SmsCodeRequestedException(String message)
    {
        super(message);
    }

    SmsCodeRequestedException(Parcel in)
    {
        super(in);
    }

    /**
     * Rebuilds the exception from the parceled message string.
     */
    public static final Parcelable.Creator<SmsCodeRequestedException> CREATOR =
            new Parcelable.Creator<SmsCodeRequestedException>()
            {
                public SmsCodeRequestedException createFromParcel(Parcel in)
                {
                    return new SmsCodeRequestedException(in);
                }

                public SmsCodeRequestedException[] newArray(int size)
                {
                    return new SmsCodeRequestedException[size];
                }
            };
}
