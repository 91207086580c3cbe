/*
 * The base for exceptions whose only state is their message, which is parceled as one string.
 */
package jp.lorvizo.captive.exceptions;

import android.os.Parcel;

public abstract class CaptiveMessageException extends CaptiveException
{
    public CaptiveMessageException(String message)
    {
        super(message);
    }

    /**
     * The subclasses' Parcel constructors call this to read back the string that writeToParcel
     * wrote.
     */
    protected CaptiveMessageException(Parcel in)
    {
        this(in.readString());
    }

    @Override
    public String getMessage()
    {
        return super.getMessage();
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(getMessage());
    }
}
