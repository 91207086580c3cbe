/*
 * Names one piece of information a captive portal asks for: either a fixed Name, or CUSTOM with a
 * CustomCredential describing it. Equality and hashing combine the name with the custom part so
 * values work in sets. Custom serialization writes a version number before the two fields.
 */
package jp.lorvizo.moogle.captive;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@SuppressWarnings("unused")
public final class Credential implements Serializable {

    public enum Name {
        GENDER,
        BIRTH_DATE,
        PHONE,
        FIRST_NAME,
        LAST_NAME,
        PASSPORT_NUMBER,
        EMAIL,
        PASSWORD,
        WIFI_EMAIL,
        WIFI_PASSWORD,
        WIFI_CODE,
        SMS_CODE,
        CAPTCHA,
        CUSTOM;
    }

    public Credential(Name name) {
        this.name = name;
    }

    /**
     * Always uses Name.CUSTOM, so a custom description never carries another name.
     */
    public Credential(CustomCredential customCredential) {
        this.name = Name.CUSTOM;
        this.customCredential = customCredential;
    }

    @Override
    public String toString() {
        if (customCredential == null) {
            return name.toString();
        }
        return name.toString() + "(" + customCredential + ")";
    }

    @Override
    public int hashCode() {
        // The XOR with the custom hash matches equals, which also compares the custom part.
        int h = name.hashCode();
        if (customCredential != null) {
            h ^= customCredential.hashCode();
        }
        return h;
    }

    @Override
    public boolean equals(Object o) {
        // Names must match, and the custom parts must be the same reference (which covers both
        // null) or equal. CUSTOM with key "a" equals another CUSTOM with key "a" even when the
        // texts differ.
        return o instanceof Credential && ((Credential) o).name == name && (
                ((Credential) o).customCredential == customCredential || (customCredential != null && customCredential.equals(((Credential) o).customCredential))
        );
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        // Version 1 is written first; readObject reads and discards it, then expects the name and
        // the custom part in this order.
        s.writeInt(1);
        s.writeObject(name);
        s.writeObject(customCredential);
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.readInt();
        name = (Name) s.readObject();
        customCredential = (CustomCredential) s.readObject();
    }

    public CustomCredential getCustomCredential() {
        return customCredential;
    }

    public Name getName() {
        return name;
    }

    private static final long serialVersionUID = 1L;

    private Name name;
    private CustomCredential customCredential;
}
