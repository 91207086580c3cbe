/*
 * Checked exception that can be sent through an Android Parcel. Only the message is written, and
 * CREATOR rebuilds the exception through the Parcel constructor, so the cause and stack trace do
 * not survive the round trip.
 */
package jp.lorvizo.moogle;

import android.os.Parcel;
import android.os.Parcelable;

public class MoogleException extends Exception implements Parcelable {

  protected MoogleException(Parcel in) {
    this(in.readString());
  }

  public MoogleException(String msg) {
    this(msg, null);
  }

  public MoogleException(String msg, Exception ex) {
    super(msg, ex);
  }

  @Override
  public String getMessage() {
    return super.getMessage();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    String message = this.getMessage();
    dest.writeString(message);
  }

  @Override
  public int describeContents() {
    // 0 declares that the parcelled contents hold no file descriptors.
    return 0;
  }

  public static final Parcelable.Creator<MoogleException> CREATOR = new Parcelable.Creator<MoogleException>() {
    public MoogleException createFromParcel(Parcel in) {
      return new MoogleException(in);
    }

    public MoogleException[] newArray(int size) {
      return new MoogleException[size];
    }
  };
}
