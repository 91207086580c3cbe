/*
 * Carries a ChocoboAuthAssistParams across a Parcel for Android. An IdentityCollection keeps
 * repeated instances from being written twice. The first time an instance is written, its new
 * identity goes out followed by network, maxTime and maxConnections. Any later write of the same
 * instance with the same map sends only the identity. read mirrors this: an identity it has seen
 * returns the stored object, and a new one reads the three fields in the same order and registers
 * the result.
 */
package jp.lorvizo.chocobo;

import android.net.Network;
import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings({"unchecked", "deprecation"})
public class ChocoboAuthAssistParams$$Parcelable
    implements Parcelable, ParcelWrapper<ChocoboAuthAssistParams>
{

    private ChocoboAuthAssistParams chocoboAuthAssistParams;

    public ChocoboAuthAssistParams$$Parcelable(ChocoboAuthAssistParams params) {
        chocoboAuthAssistParams = params;
    }

    @Override
    public ChocoboAuthAssistParams getParcel() {
        return chocoboAuthAssistParams;
    }

    // Android requires this static CREATOR to rebuild the wrapper. Each createFromParcel starts
    // with a fresh identity map.
    public final static Creator<jp.lorvizo.chocobo.ChocoboAuthAssistParams$$Parcelable> CREATOR = new Creator<jp.lorvizo.chocobo.ChocoboAuthAssistParams$$Parcelable>() {


        public jp.lorvizo.chocobo.ChocoboAuthAssistParams$$Parcelable createFromParcel(Parcel parcel) {
            return new jp.lorvizo.chocobo.ChocoboAuthAssistParams$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public jp.lorvizo.chocobo.ChocoboAuthAssistParams$$Parcelable[] newArray(int size) {
            return new jp.lorvizo.chocobo.ChocoboAuthAssistParams$$Parcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(chocoboAuthAssistParams, parcel, flags, new IdentityCollection());
    }

    public static void write(ChocoboAuthAssistParams params, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an instance not yet written with this map.
        int identity = identityMap.getKey(params);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(params));
            // This field order must match the reads in read, or values land in the wrong fields.
            parcel.writeParcelable(params.network, flags);
            parcel.writeInt(params.maxTime);
            parcel.writeInt(params.maxConnections);
        }
    }

    public static ChocoboAuthAssistParams read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        ChocoboAuthAssistParams result;
        if (identityMap.containsKey(identity)) {
            // A reserved identity belongs to an object that is still being built, so seeing it
            // again means a reference loop.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((jp.lorvizo.chocobo.ChocoboAuthAssistParams) identityMap.get(identity));
        } else {
            // The slot is reserved before the fields are read, so a nested reference back to this
            // object is caught as a loop.
            int reservation = identityMap.reserve();
            Network network = parcel.readParcelable(jp.lorvizo.chocobo.ChocoboAuthAssistParams$$Parcelable.class.getClassLoader());
            int maxTime = parcel.readInt();
            int maxConnections = parcel.readInt();
            ChocoboAuthAssistParams params = new ChocoboAuthAssistParams(network, maxTime, maxConnections);
            result = params;
            identityMap.put(reservation, params);
            // Stored under both the reservation and the written identity, so later references by
            // that identity resolve to this same object.
            identityMap.put(identity, params);
        }
        return result;
    }
}
