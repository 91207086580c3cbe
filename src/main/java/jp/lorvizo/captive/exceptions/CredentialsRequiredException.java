/*
 * Signals that the listed credentials must be supplied. convert creates it when a credential error
 * does not name exactly one captcha, Wi-Fi code or SMS code.
 */
package jp.lorvizo.captive.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

import jp.lorvizo.captive.Credentials;

public class CredentialsRequiredException extends CaptiveException
{
    private final Credentials.Name[] requiredCredentials;

    public CredentialsRequiredException(Credentials.Name[] requiredCredentials)
    {
        this.requiredCredentials = requiredCredentials;
    }

    /**
     * The Parcel layout is the count followed by each name as a Serializable, matching
     * writeToParcel. For example, [CAPTCHA, SMS_CODE] is written as 2 and then the two enum values
     * in order.
     */
    CredentialsRequiredException(Parcel in)
    {
        this.requiredCredentials = new Credentials.Name[in.readInt()];
        for (int i = 0; i < this.requiredCredentials.length; i++)
        {
            this.requiredCredentials[i] = (Credentials.Name) in
                    .readSerializable();
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.requiredCredentials.length);
        for (Credentials.Name credential : this.requiredCredentials)
        {
            dest.writeSerializable(credential);
        }
    }

    /**
     * Returns the stored array itself rather than a copy, so changes the caller makes to it appear
     * in this exception.
     */
    public Credentials.Name[] getRequiredCredentials()
    {
        return this.requiredCredentials;
    }

    public static final Parcelable.Creator<CredentialsRequiredException> CREATOR =
            new Parcelable.Creator<CredentialsRequiredException>()
            {
                public CredentialsRequiredException createFromParcel(Parcel in)
                {
                    return new CredentialsRequiredException(in);
                }

                public CredentialsRequiredException[] newArray(int size)
                {
                    return new CredentialsRequiredException[size];
                }
            };

    /**
     * Joins each name's toString with a comma and a space. For example, names a and b give
     * credentials = [a, b], and an empty array gives credentials = [].
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        for (Credentials.Name credential : this.requiredCredentials)
        {
            if (builder.length() > 0)
            {
                builder.append(", ");
            }
            builder.append(credential.toString());
        }
        return "<" + this.getClass().getSimpleName() + " credentials = ["
                + builder.toString() + "]>";
    }
}
