/*
 * Signals that a captcha must be entered, and carries the captcha image file. Only the file's
 * absolute path crosses a Parcel, so the receiver gets a new File object for the same path.
 */
package jp.lorvizo.captive.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class CaptchaRequestedException extends CaptiveException
{
    private final File imageFile;

    /**
     * convert passes the upstream exception's message here, so that message is used as the image
     * file path.
     */
    public CaptchaRequestedException(String imageFilePath)
    {
        this.imageFile = new File(imageFilePath);
    }

    public CaptchaRequestedException(File imageFile)
    {
        this.imageFile = imageFile;
    }

    /**
     * Reads the single path string that writeToParcel wrote.
     */
    CaptchaRequestedException(Parcel in)
    {
        this.imageFile = new File(in.readString());
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(imageFile.getAbsolutePath());
    }

    public File getImageFile()
    {
        return imageFile;
    }

    public static final Parcelable.Creator<CaptchaRequestedException> CREATOR =
            new Parcelable.Creator<CaptchaRequestedException>()
            {
                public CaptchaRequestedException createFromParcel(Parcel in)
                {
                    return new CaptchaRequestedException(in);
                }

                public CaptchaRequestedException[] newArray(int size)
                {
                    return new CaptchaRequestedException[size];
                }
            };

    /**
     * Shows the image path instead of a message, because every constructor here leaves the detail
     * message unset.
     */
    @Override
    public String toString()
    {
        return "<" + this.getClass().getSimpleName() + " imageFile = "
                + this.imageFile.getAbsolutePath() + ">";
    }
}
