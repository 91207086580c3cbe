/*
 * A Parcelable handle to a file that exposes the file's path and its current text.
 */
package jp.lorvizo.captive;

import android.os.Parcelable;

import java.io.File;

public interface FileReference extends Parcelable
{
    public String getContent();
    
    public File getFile();
}
