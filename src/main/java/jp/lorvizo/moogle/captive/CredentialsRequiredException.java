/*
 * Signals that a sign step needs credentials not yet supplied. It keeps the step and set in the
 * parent and adds a CREATOR for parcelling.
 */
package jp.lorvizo.moogle.captive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class CredentialsRequiredException extends CredentialsException {

    protected CredentialsRequiredException(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CredentialsRequiredException> CREATOR
            = new Parcelable.Creator<CredentialsRequiredException>() {
        @Override
        public CredentialsRequiredException createFromParcel(Parcel source) {
            return new CredentialsRequiredException(source);
        }

        @Override
        public CredentialsRequiredException[] newArray(int size) {
            return new CredentialsRequiredException[size];
        }
    };

    /**
     * An empty array is accepted and gives an empty credential set.
     */
    public CredentialsRequiredException(SignStep step, Credential[] credentials) {
        this(step, Arrays.asList(credentials));
    }

    /**
     * Example message: step S needing PHONE gives "credentials required in step (S): PHONE".
     */
    public CredentialsRequiredException(SignStep step, Iterable<Credential> credentials) {
        super("credentials required in step (" + step + "): " + toString(credentials)
                , step
                , credentials);
    }
}
