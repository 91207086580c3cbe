/*
 * Makes ChocoboStopNotification Parcelable by writing and reading its single reason field as the
 * enum constant's name. write and read share an IdentityCollection, so an instance is written in
 * full the first time and as an integer key after that. read reserves a slot before building an
 * instance, so a key pointing back to an instance still being built throws
 * ParcelerRuntimeException.
 */
package jp.lorvizo.chocobo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ChocoboStopNotification$$Parcelable
    implements Parcelable, ParcelWrapper<ChocoboStopNotification>
{

  private ChocoboStopNotification chocoboStopNotification;

  /**
   * Each createFromParcel starts with a fresh IdentityCollection, so keys only refer to instances
   * within one read.
   */
  public static final Parcelable.Creator<ChocoboStopNotification$$Parcelable> CREATOR = new Parcelable.Creator<ChocoboStopNotification$$Parcelable>() {
    public ChocoboStopNotification$$Parcelable createFromParcel(Parcel parcel) {
      return new ChocoboStopNotification$$Parcelable(read(parcel, new IdentityCollection()));
    }
    
    public ChocoboStopNotification$$Parcelable[] newArray(int size) {
      return new ChocoboStopNotification$$Parcelable[size];
    }
  };

  public ChocoboStopNotification$$Parcelable(ChocoboStopNotification notification) {
    this.chocoboStopNotification = notification;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(this.chocoboStopNotification, parcel, flags, new IdentityCollection());
  }

  /**
   * If the notification is already known, only its key is written; otherwise the new key from put
   * is written, followed by the reason.
   */
  public static void write(ChocoboStopNotification notification, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(notification);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(notification));
      jp.lorvizo.chocobo.ChocoboStopNotification.Reason reason = notification.reason;
      // Writing name() rather than ordinal keeps decoding stable if constants are reordered; a
      // renamed constant makes Enum.valueOf throw IllegalArgumentException on read.
      parcel.writeString((reason == null)?null:reason.name());
    }
  }

  public ChocoboStopNotification getParcel() {
    return chocoboStopNotification;
  }

  /**
   * Reads the key first, the same order write used.
   */
  public static ChocoboStopNotification read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return ((ChocoboStopNotification) identityMap.get(identity));
      }
    } else {
      // reserve a slot first so that a reference back to this instance is detected as a loop
      int key = identityMap.reserve();
      String reasonName = parcel.readString();
      jp.lorvizo.chocobo.ChocoboStopNotification.Reason reason = (reasonName == null) ? null : java.lang.Enum.valueOf(jp.lorvizo.chocobo.ChocoboStopNotification.Reason.class, reasonName);
      ChocoboStopNotification notification = new jp.lorvizo.chocobo.ChocoboStopNotification(reason);
      // Fills the reserved slot and also records the instance under the key read from the parcel,
      // so later references with that key resolve to this same object.
      identityMap.put(key, notification);
      identityMap.put(identity, notification);
      return notification;
    }
  }

}
