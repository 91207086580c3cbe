/*
 * Reports that measured throughput fell below a required minimum, keeping both figures as doubles
 * beside a readable message. writeToParcel appends the two doubles after the superclass data, and
 * the Parcel constructor reads them back in that same order after super(in).
 */
package jp.lorvizo.moogle.captive;

import android.os.Parcel;
import android.os.Parcelable;

public class TooSlowException extends CaptiveException {

    public static final Parcelable.Creator<TooSlowException> CREATOR = new Parcelable.Creator<TooSlowException>() {
        @Override
        public TooSlowException createFromParcel(final Parcel source) {
            return new TooSlowException(source);
        }

        @Override
        public TooSlowException[] newArray(final int size) {
            return new TooSlowException[size];
        }
    };

    protected TooSlowException(final Parcel in) {
        super(in);
        // super(in) has already consumed the superclass fields, so these reads line up with the
        // two doubles appended in writeToParcel.
        bps = in.readDouble();
        minimumBps = in.readDouble();
    }

    private final double bps;
    private final double minimumBps;

    public TooSlowException(final double bps, final double minimumBps) {
        // For example, 1234567 and 2000000 give "too slow: bps (1Mbps) less than minimum (2Mbps)".
        super("too slow: bps (" + unitize(bps) + "bps) less than minimum (" + unitize(minimumBps) + "bps)");
        this.bps = bps;
        this.minimumBps = minimumBps;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(bps);
        dest.writeDouble(minimumBps);
    }

    private static String unitize(double bps) {
        final String[] units = new String[] { "", "K", "M", "G", "T" };
        int unit = 0;
        // Divides by 1000 until the value drops below 1000 or the T prefix is reached. Rounding
        // happens afterwards, so 999.6 prints as "1000" with no prefix, and 5e15 stops at T as
        // "5000T".
        for (final int max = units.length - 1; (unit < max) && !(bps < 1e3); bps /= 1e3, unit++) {}
        return String.valueOf((int) Math.round(bps)) + units[unit];
    }

    public double getBps() {
        return bps;
    }

    public double getMinimumBps() {
        return minimumBps;
    }

}
