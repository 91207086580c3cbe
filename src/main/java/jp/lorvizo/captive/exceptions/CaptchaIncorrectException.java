/*
 * Signals that a captcha was given but rejected. convert creates it when an incorrect-credentials
 * error names CAPTCHA as its only credential, and its message is the whole Parcel payload.
 */
package jp.lorvizo.captive.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

public class CaptchaIncorrectException extends CaptiveMessageException
{
    public CaptchaIncorrectException(String message)
    {
        super(message);
    }

    CaptchaIncorrectException(Parcel in)
    {
        super(in);
    }

    /**
     * Rebuilds the exception from the parceled message string.
     */
    public static final Parcelable.Creator<CaptchaIncorrectException> CREATOR =
            new Parcelable.Creator<CaptchaIncorrectException>()
            {
                public CaptchaIncorrectException createFromParcel(Parcel in)
                {
                    return new CaptchaIncorrectException(in);
                }

                public CaptchaIncorrectException[] newArray(int size)
                {
                    return new CaptchaIncorrectException[size];
                }
            };
}
