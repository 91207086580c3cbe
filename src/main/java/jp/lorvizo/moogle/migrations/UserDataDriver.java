/*
 * Lets a UserDataMigrator write user, user Wi-Fi and inquiry records through a native handle. Each
 * public method prepends the stored pointer and forwards its arguments unchanged. Instances come
 * only from package code through the constructor, and the class defines no finalizer, so it does
 * not release the handle itself.
 */
package jp.lorvizo.moogle.migrations;

import java.util.Date;

import jp.lorvizo.moogle.Core;
import jp.lorvizo.moogle.Gender;

/**
 * This is a native wrapper class for UserDataDriver.
 */
public class UserDataDriver {
    static {
        Core.load();
    }

    /**
     * Set once by the constructor and never reassigned in this class, though it is not declared
     * final.
     */
    private long pointer;

    UserDataDriver(long pointer) {
        this.pointer = pointer;
    }

    /** data dispatch ***************************************************************************/

    public void createUser(int userId,
                           String uuid,
                           String secret,
                           String mac,
                           Gender gender,
                           boolean agreed,
                           String email,
                           String phone,
                           Date birthDate,
                           Date createdAt) {
        // userId goes to the native _id parameter and birthDate to birthedAt, and all other
        // arguments keep the same order.
        createUser(pointer, userId, uuid, secret, mac, gender, agreed, email, phone, birthDate, createdAt);
    }

    public void createUserWifi(int userId, String ssid, String password) {
        // ssid and password are passed as given, with no null or empty check on the Java side.
        createUserWifi(pointer, userId, ssid, password);
    }

    public void createInquiry(int wifiId, String text) {
        createInquiry(pointer, wifiId, text);
    }

    /** internal *******************************************************************************/

    private native void createUser(long pointer,
                                   int _id,
                                   String uuid,
                                   String secret,
                                   String mac,
                                   Gender gender,
                                   boolean agreed,
                                   String email,
                                   String phone,
                                   Date birthedAt,
                                   Date createdAt);
    private native void createUserWifi(long pointer, int userId, String ssid, String password);
    private native void createInquiry(long pointer, int wifiId, String text);
}
