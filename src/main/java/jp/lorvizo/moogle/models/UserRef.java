/*
 * Java view of the native user record. Identity fields have read-only getters, and the editable
 * profile fields have getter and setter pairs; each forwards to a native call with the stored
 * handle. getCurrent() lazily fetches and caches the current user under the class lock until
 * reset(), and save() returns whatever the native save reports. Unlike the other refs, this class
 * defines no finalizer.
 */
package jp.lorvizo.moogle.models;

import java.util.Date;

import jp.lorvizo.moogle.Core;
import jp.lorvizo.moogle.Gender;

public class UserRef {
    /**
     * Shared cache, read and written only inside the static synchronized getCurrent() and reset(),
     * which both lock on UserRef.class.
     */
    private static UserRef current;

    private final long pointer;

    /**
     * Each private native method takes the handle first; the public method of the same name passes
     * this.pointer and returns the result unchanged.
     */
    private native int getId(long pointer);

    private native String getUuid(long pointer);

    private native String getSecret(long pointer);

    private native String getPlatform(long pointer);

    private native String getMac(long pointer);

    private native String getLanguage(long pointer);

    private native String getEmail(long pointer);

    private native String getEmail2(long pointer);

    private native String getAuthPassword(long pointer);

    /**
     * Only agreed, gender, birthDate, phone, first and last name, passport number, device token
     * and advertising id have setters. The id, uuid, secret, platform, mac, language, both emails,
     * auth password and both timestamps are read-only from Java.
     */
    private native boolean isAgreed(long pointer);
    private native void setAgreed(long pointer, boolean agreed);

    private native Gender getGender(long pointer);
    private native void setGender(long pointer, Gender gender);

    private native Date getBirthDate(long pointer);
    private native void setBirthDate(long pointer, Date birthDate);

    private native String getPhone(long pointer);
    private native void setPhone(long pointer, String phone);

    private native String getFirstName(long pointer);
    private native void setFirstName(long pointer, String firstName);

    private native String getLastName(long pointer);
    private native void setLastName(long pointer, String lastName);

    private native String getPassportNumber(long pointer);
    private native void setPassportNumber(long pointer, String pn);

    private native String getDeviceToken(long pointer);
    private native void setDeviceToken(long pointer, String deviceToken);

    private native String getAdvertisingId(long pointer);
    private native void setAdvertisingId(long pointer, String advertisingId);

    private native Date getCreatedAt(long pointer);

    private native Date getUpdatedAt(long pointer);

    private native boolean save(long pointer);

    private static native long getCurrentPointer();

    static {
        Core.load();
    }

    /**
     * Package-private, so code outside the package obtains instances only through getCurrent().
     */
    UserRef(long pointer) {
        super();
        this.pointer = pointer;
    }

    public int getId() {
        return getId(pointer);
    }

    public String getUuid() {
        return getUuid(pointer);
    }

    public String getSecret() {
        return getSecret(pointer);
    }

    public String getPlatform() {
        return getPlatform(pointer);
    }

    public String getMac() {
        return getMac(pointer);
    }

    public String getLanguage() {
        return getLanguage(pointer);
    }

    public String getEmail() {
        return getEmail(pointer);
    }

    public String getEmail2() {
        return getEmail2(pointer);
    }

    public String getAuthPassword() {
        return getAuthPassword(pointer);
    }

    public boolean isAgreed() {
        return isAgreed(pointer);
    }

    public void setAgreed(boolean agreed) {
        setAgreed(pointer, agreed);
    }

    public Gender getGender() {
        return getGender(pointer);
    }

    public void setGender(Gender gender) {
        setGender(pointer, gender);
    }

    public Date getBirthDate() {
        return getBirthDate(pointer);
    }

    public void setBirthDate(Date birthDate) {
        setBirthDate(pointer, birthDate);
    }

    public String getPhone() {
        return getPhone(pointer);
    }

    public void setPhone(String phone) {
        setPhone(pointer, phone);
    }

    public String getFirstName() {
        return getFirstName(pointer);
    }

    public void setFirstName(String firstName) {
        setFirstName(pointer, firstName);
    }

    public String getLastName() {
        return getLastName(pointer);
    }

    public void setLastName(String lastName) {
        setLastName(pointer, lastName);
    }

    public String getPassportNumber() {
        return getPassportNumber(pointer);
    }

    public void setPassportNumber(String passportNumber) {
        setPassportNumber(pointer, passportNumber);
    }

    public String getDeviceToken() {
        return getDeviceToken(pointer);
    }

    public void setDeviceToken(String deviceToken) {
        setDeviceToken(pointer, deviceToken);
    }

    public String getAdvertisingId() {
        return getAdvertisingId(pointer);
    }

    public void setAdvertisingId(String advertisingId) {
        setAdvertisingId(pointer, advertisingId);
    }

    public Date getCreatedAt() {
        return getCreatedAt(pointer);
    }

    public Date getUpdatedAt() {
        return getUpdatedAt(pointer);
    }

    public boolean save() {
        // Returns the boolean from the native save as-is and changes no Java-side state.
        return save(pointer);
    }

    /** factory *********************************************************************************/

    public static synchronized UserRef getCurrent() {
        if (current == null) {
            long pointer = getCurrentPointer();
            // A zero handle leaves current null, so getCurrent returns null and the next call asks
            // the native side again. For example, a first call that gets 0 and a second that gets
            // a handle return null, then a cached UserRef.
            if (pointer != 0) {
                current = new UserRef(pointer);
            }
        }
        return current;
    }

    public synchronized static void reset() {
        // After this, the next getCurrent() fetches a new handle, while UserRef objects already
        // returned keep their own.
        current = null;
    }
}
