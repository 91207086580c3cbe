/*
 * An authentication failure that carries only a message, which CaptiveMessageException writes to
 * and restores from a Parcel. CaptiveException.convert creates it, and SignTask creates it for a
 * sign-up request.
 */
package jp.lorvizo.captive.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthenticationFailedException extends CaptiveMessageException
{
    public AuthenticationFailedException(String message)
    {
        super(message);
    }

    AuthenticationFailedException(Parcel in)
    {
        super(in);
    }

    /**
     * The Parcelable creator rebuilds the exception from the message string that writeToParcel
     * stored.
     */
    public static final Parcelable.Creator<AuthenticationFailedException> CREATOR =
            new Parcelable.Creator<AuthenticationFailedException>()
            {
                public AuthenticationFailedException createFromParcel(Parcel in)
                {
                    return new AuthenticationFailedException(in);
                }

                public AuthenticationFailedException[] newArray(int size)
                {
                    return new AuthenticationFailedException[size];
                }
            };
}
