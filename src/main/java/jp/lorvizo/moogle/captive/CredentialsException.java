/*
 * Shared base for failures that carry a sign step and a set of credentials. Both constructors copy
 * the credentials into a new HashSet, so duplicates collapse under Credential.equals. The parcel
 * form writes the set as a count followed by each entry.
 */
package jp.lorvizo.moogle.captive;

import android.os.Parcel;

import java.util.HashSet;
import java.util.Set;

public abstract class CredentialsException extends CaptiveException {
    /**
     * Reads in the order writeToParcel writes: parent data, step, count, then that many
     * credentials.
     */
    protected CredentialsException(Parcel in) {
        super(in);
        step = (SignStep) in.readSerializable();
        credentials = new HashSet<>();
        int n = in.readInt();
        for (int i = 0; i < n; ++i) {
            credentials.add((Credential) in.readSerializable());
        }
    }

    public CredentialsException(String message, SignStep step, Iterable<Credential> credentials) {
        super(message);
        this.step = step;
        this.credentials = new HashSet<>();
        for (Credential credential : credentials) {
            this.credentials.add(credential);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeSerializable(step);
        out.writeInt(credentials.size());
        for (Credential credential : credentials) {
            out.writeSerializable(credential);
        }
    }

    /**
     * Joins each credential's toString with ", ". EMAIL and PASSWORD give "EMAIL, PASSWORD"; an
     * empty input gives an empty string.
     */
    protected static String toString(Iterable<Credential> credentials) {
        StringBuilder list = new StringBuilder();
        boolean first = true;
        for (Credential credential : credentials) {
            if (!first) {
                list.append(", ");
            }
            first = false;
            list.append(credential.toString());
        }
        return list.toString();
    }

    /**
     * Returns the held set itself, not a copy.
     */
    public Set<Credential> getCredentials() {
        return credentials;
    }

    public SignStep getStep() {
        return step;
    }

    private final SignStep step;
    private final Set<Credential> credentials;
}
