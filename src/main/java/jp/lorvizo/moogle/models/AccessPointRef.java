/*
 * Java view of a native access-point record, located by SSID with or without a secure flag. Every
 * getter reads through the native handle on each call. Equality and hashing use the native id, and
 * the handle is passed to deletePointer when the object is finalized.
 */
package jp.lorvizo.moogle.models;

import jp.lorvizo.moogle.Core;

public class AccessPointRef {
    private final long pointer;

    private native int getId(long pointer);
    private native int getWifiId(long pointer);
    private native String getSsid(long pointer);
    private native String getPassword(long pointer);
    private native static void deletePointer(long pointer);

    private native static long findPointer(String ssid);
    private native static long findPointerWithSecure(String ssid, boolean secure);

    static {
        Core.load();
    }

    AccessPointRef(long pointer) {
        super();
        this.pointer = pointer;
    }

    public int getId() {
        return getId(pointer);
    }

    public int getWifiId() {
        return getWifiId(pointer);
    }

    public String getSsid() {
        return getSsid(pointer);
    }

    public String getPassword() { return getPassword(pointer); }

    @Override
    public int hashCode() {
        // Calls into native code on every hash, so two refs with the same id hash alike.
        return this.getId();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof jp.lorvizo.moogle.models.AccessPointRef) {
            jp.lorvizo.moogle.models.AccessPointRef ref = (jp.lorvizo.moogle.models.AccessPointRef)obj;
            return ref.getId() == this.getId();
        } else {
            // For any object that is not an AccessPointRef, null included, Object.equals returns
            // false here because obj cannot be this.
            return super.equals(obj);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        deletePointer(pointer);
        super.finalize();
    }

    /** find ***********************************************************************************/

    public static AccessPointRef find(String ssid) {
        return find(ssid, null);
    }

    public static AccessPointRef find(String ssid, Boolean secure) {
        long pointer;
        // A null secure picks the SSID-only lookup; true or false is unboxed and passed to
        // findPointerWithSecure.
        if (secure == null) {
            pointer = findPointer(ssid);
        } else {
            pointer = findPointerWithSecure(ssid, secure);
        }
        // A zero handle means no match, so find returns null rather than a wrapper.
        return pointer != 0 ? new AccessPointRef(pointer) : null;
    }
}
