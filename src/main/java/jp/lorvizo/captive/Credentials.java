/*
 * Reads and writes the user's credential values for authentication, storing profile fields on the
 * current UserRef and per-wifi codes on the WifiRef of a bound moogle CaptiveContext. Each setter
 * saves its backing reference right away, so values persist without a separate commit step.
 * setContext must be called before the SMS code, wifi code and captcha accessors do anything;
 * until then getters return null and setters drop the value. The Name enum mirrors the moogle
 * credential names so CaptiveManager can report which ones are missing.
 */
package jp.lorvizo.captive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import jp.lorvizo.moogle.captive.Credential;
import jp.lorvizo.moogle.models.UserRef;
import jp.lorvizo.moogle.models.WifiRef;

/**
 * ユーザーの認証情報を管理します。
 */
public final class Credentials implements Parcelable {

    /**
     * 認証に必要な情報の種類を表すEnumです。
     */
    public enum Name {
        GENDER,
        BIRTH_DATE,
        PHONE,
        FIRST_NAME,
        LAST_NAME,
        PASSPORT_NUMBER,
        EMAIL,
        PASSWORD,
        WIFI_PASSWORD,
        SMS_CODE,
        WIFI_CODE,
        CAPTCHA;

        /**
         * Keeps the set's iteration order and omits credentials that toName cannot map.
         */
        public static Name[] toNames(Set<Credential> credentials) {
            List<Name> result = new LinkedList<>();
            for (Credential credential : credentials) {
                Name name = toName(credential);
                if (name != null) {
                    result.add(name);
                }
            }
            return result.toArray(new Name[result.size()]);
        }

        /**
         * Maps each moogle credential name to the constant of the same name; any other name gives
         * null. A null getName() would make the switch throw NullPointerException.
         */
        static Name toName(Credential credential) {
            switch (credential.getName()) {
                case GENDER:
                    return GENDER;
                case BIRTH_DATE:
                    return BIRTH_DATE;
                case PHONE:
                    return PHONE;
                case FIRST_NAME:
                    return FIRST_NAME;
                case LAST_NAME:
                    return LAST_NAME;
                case PASSPORT_NUMBER:
                    return PASSPORT_NUMBER;
                case EMAIL:
                    return EMAIL;
                case PASSWORD:
                    return PASSWORD;
                case WIFI_PASSWORD:
                    return WIFI_PASSWORD;
                case WIFI_CODE:
                    return WIFI_CODE;
                case SMS_CODE:
                    return SMS_CODE;
                case CAPTCHA:
                    return CAPTCHA;
            }
            return null;
        }
    }

    /**
     * ユーザの性別を表すEnumです。
     */
    public enum Gender {
        MALE,
        FEMALE;
    }

    /**
     * Builds a new instance from the current UserRef without reading the parcel, so the result has
     * no bound context until setContext is called.
     */
    public static final Parcelable.Creator<Credentials> CREATOR = new Parcelable.Creator<Credentials>() {
        @Override
        public Credentials createFromParcel(Parcel source) {
            return new Credentials();
        }

        @Override
        public Credentials[] newArray(int size) {
            return new Credentials[size];
        }
    };

    /**
     * Captured once at construction; a later change of current user is not picked up by this
     * instance.
     */
    private final UserRef userRef;

    /**
     * Set by the owning CaptiveContext; while null, the wifi-scoped accessors do nothing.
     */
    private jp.lorvizo.moogle.captive.CaptiveContext context;

    Credentials() {
        // A missing current user is treated as fatal, so no instance exists without a UserRef.
        UserRef ref = UserRef.getCurrent();
        if (ref == null) {
            throw new RuntimeException("Core.bootstrap should be called");
        }
        this.userRef = ref;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // FIXME: impl
    }

    void setContext(jp.lorvizo.moogle.captive.CaptiveContext context) {
        this.context = context;
    }

    /**
     * Null when no context is bound; otherwise whatever the context reports as its wifi.
     */
    private WifiRef getWifi() {
        if (this.context == null) {
            return null;
        } else {
            return this.context.getWifi();
        }
    }

    public Gender getGender() {
        jp.lorvizo.moogle.Gender g = this.userRef.getGender();
        // null and any moogle gender other than MALE or FEMALE both give null.
        if (g == null) {
            return null;
        } else {
            switch (g) {
                case MALE:
                    return Gender.MALE;
                case FEMALE:
                    return Gender.FEMALE;
            }
            return null;
        }
    }

    public void setGender(Gender gender) {
        // null clears the stored gender; save runs in every case.
        if (gender == null) {
            this.userRef.setGender(null);
        } else {
            switch (gender) {
                case MALE:
                    this.userRef.setGender(jp.lorvizo.moogle.Gender.MALE);
                    break;
                case FEMALE:
                    this.userRef.setGender(jp.lorvizo.moogle.Gender.FEMALE);
                    break;
            }
        }
        this.userRef.save();
    }

    public Date getBirthDate() {
        return this.userRef.getBirthDate();
    }

    public void setBirthDate(Date birthDate) {
        // Each profile setter saves immediately, so every call is its own save.
        this.userRef.setBirthDate(birthDate);
        this.userRef.save();
    }

    public String getFirstName() {
        return this.userRef.getFirstName();
    }

    public void setFirstName(String firstName) {
        this.userRef.setFirstName(firstName);
        this.userRef.save();
    }

    public String getLastName() {
        return this.userRef.getLastName();
    }

    public void setLastName(String lastName) {
        this.userRef.setLastName(lastName);
        this.userRef.save();
    }

    public String getPassportNumber() {
        return this.userRef.getPassportNumber();
    }

    public void setPassportNumber(String passportNumber) {
        this.userRef.setPassportNumber(passportNumber);
        this.userRef.save();
    }

    public String getPhone() {
        return this.userRef.getPhone();
    }

    public void setPhone(String phone) {
        this.userRef.setPhone(phone);
        this.userRef.save();
    }

    public String getSmsCode() {
        // Resolved on each call, so it follows the wifi currently set on the context.
        WifiRef wifi = getWifi();
        return wifi == null ? null : wifi.getSmsCode();
    }

    public void setSmsCode(String smsCode) {
        WifiRef wifi = getWifi();
        // Without a wifi the code is neither stored nor saved.
        if (wifi != null) {
            wifi.setSmsCode(smsCode);
            wifi.save();
        }
    }

    public String getWifiCode() {
        WifiRef wifi = getWifi();
        return wifi == null ? null : wifi.getWifiCode();
    }

    public void setWifiCode(String wifiCode) {
        WifiRef wifi = getWifi();
        if (wifi != null) {
            wifi.setWifiCode(wifiCode);
            wifi.save();
        }
    }

    public String getCaptcha() {
        WifiRef wifi = getWifi();
        return wifi == null ? null : wifi.getCaptcha();
    }

    public void setCaptcha(String captcha) {
        WifiRef wifi = getWifi();
        if (wifi != null) {
            wifi.setCaptcha(captcha);
            wifi.save();
        }
    }

}
