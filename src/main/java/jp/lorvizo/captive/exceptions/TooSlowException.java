/*
 * Reports a measured speed below a required minimum, with both values copied by convert from the
 * upstream TooSlowException. It has no message, so the two doubles are its whole Parcel payload.
 */
package jp.lorvizo.captive.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

public class TooSlowException extends CaptiveException
{
    private double bps;
    private double minimumBps;

    public TooSlowException(double bps, double minimumBps)
    {
        this.bps = bps;
        this.minimumBps = minimumBps;
    }

    /**
     * Reads bps and then minimumBps, the same order in which writeToParcel writes them. Changing
     * the order on either side would swap the two values.
     */
    private TooSlowException(Parcel in)
    {
        this(in.readDouble(), in.readDouble());
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeDouble(this.bps);
        dest.writeDouble(this.minimumBps);
    }

    public static final Parcelable.Creator<TooSlowException> CREATOR =
            new Parcelable.Creator<TooSlowException>()
            {
                public TooSlowException createFromParcel(Parcel in)
                {
                    return new TooSlowException(in);
                }

                public TooSlowException[] newArray(int size)
                {
                    return new TooSlowException[size];
                }
            };;

    public double getBps()
    {
        return bps;
    }

    public double getMinimumBps()
    {
        return minimumBps;
    }
}
