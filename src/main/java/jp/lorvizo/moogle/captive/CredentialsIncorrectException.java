/*
 * Signals that credentials given in a sign step were rejected. It keeps the step and credentials
 * in the parent and adds its own CREATOR for parcelling.
 */
package jp.lorvizo.moogle.captive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class CredentialsIncorrectException extends CredentialsException {

    protected CredentialsIncorrectException(Parcel in) {
        super(in);
    }

    /**
     * Wraps the array as a list view and delegates to the Iterable constructor.
     */
    public CredentialsIncorrectException(SignStep step, Credential[] credentials) {
        this(step, Arrays.asList(credentials));
    }

    public static final Parcelable.Creator<CredentialsIncorrectException> CREATOR
            = new Parcelable.Creator<CredentialsIncorrectException>() {
        @Override
        public CredentialsIncorrectException createFromParcel(Parcel source) {
            return new CredentialsIncorrectException(source);
        }

        @Override
        public CredentialsIncorrectException[] newArray(int size) {
            return new CredentialsIncorrectException[size];
        }
    };

    /**
     * The message lists the step and credentials: step S with EMAIL and PASSWORD gives
     * "credentials incorrect in step (S): EMAIL, PASSWORD".
     */
    public CredentialsIncorrectException(SignStep step, Iterable<Credential> credentials) {
        super("credentials incorrect in step (" + step + "): " + toString(credentials)
                , step
                , credentials);
    }
}
