/*
 * Wraps a file so it can be sent between Android components as a Parcelable and read back as text.
 * The parcel holds only the absolute path, so the receiving side reads whatever the file contains
 * when getContent is called, not a copy taken when it was sent.
 */
package jp.lorvizo.captive;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

final class FileLoggerDestination implements FileReference
{
    private File file;
    
    FileLoggerDestination(File file)
    {
        this.file = file;
    }
    
    /**
     * Reads the whole file into memory in 8192-byte chunks and decodes it with the platform
     * default charset. Returns null when the file cannot be opened, and also returns null after
     * logging a warning on any other read error.
     */
    public String getContent()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileInputStream is = null;
        try
        {
            is = new FileInputStream(file);
            
            int count;
            byte[] buffer = new byte[8192];
            // read returns -1 only at end of file, which ends the loop.
            while ((count = is.read(buffer)) >= 0)
            {
                baos.write(buffer, 0, count);
            }
            return baos.toString();
        }
        catch (FileNotFoundException e)
        {
            return null;
        }
        catch (IOException e)
        {
            Log.w("CaptiveMoogle", e);
            return null;
        }
        finally
        {
            // The stream is closed on every path, including the null returns. is stays null when
            // the file could not be opened, and a failing close is ignored so it cannot replace
            // the result.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException ignore)
                {
                }
            }
        }
    }
    
    public int describeContents()
    {
        return 0;
    }
    
    public void writeToParcel(Parcel dest, int flags)
    {
        // Only the absolute path is written, and the private Parcel constructor reads that one
        // string back.
        dest.writeString(file.getAbsolutePath());
    }
    
    private FileLoggerDestination(Parcel in)
    {
        this(new File(in.readString()));
    }
    
    public static final Parcelable.Creator<FileLoggerDestination> CREATOR =
            new Parcelable.Creator<FileLoggerDestination>()
            {
                public FileLoggerDestination createFromParcel(Parcel in)
                {
                    return new FileLoggerDestination(in);
                }
                
                public FileLoggerDestination[] newArray(int size)
                {
                    return new FileLoggerDestination[size];
                }
            };
    
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    public File getFile()
    {
        return file;
    }

}
