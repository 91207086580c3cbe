/*
 * Holds one investigation outcome as a mutable record: an engine version, a SUCCESS/PENDING/FAILED
 * status, a category, a message and an optional CaptiveException. It crosses Android component or
 * process boundaries as a Parcelable. writeToParcel emits an int, a serialized enum, two strings
 * and a parcelable exception, and the CREATOR consumes them in that exact order, so changing one
 * side without the other corrupts every field after the change.
 */
package jp.lorvizo.moogle.captive;

import android.os.Parcel;
import android.os.Parcelable;

public class InvestigationResult implements Parcelable {

    public static final Parcelable.Creator<InvestigationResult> CREATOR = new Parcelable.Creator<InvestigationResult>() {
        @Override
        public InvestigationResult createFromParcel(final Parcel source) {
            // Java evaluates constructor arguments left to right, so these reads run in write
            // order. The CaptiveException class loader lets readParcelable resolve whichever
            // CaptiveException subclass was written.
            return new InvestigationResult(source.readInt(), (Name) source.readSerializable(), source.readString(), source.readString(), (CaptiveException) source.readParcelable(CaptiveException.class.getClassLoader()));
        }

        @Override
        public InvestigationResult[] newArray(final int size) {
            return new InvestigationResult[size];
        }
    };

    public enum Name {
        SUCCESS,
        PENDING,
        FAILED
    }

    private int engineVersion;
    private Name name;
    private String category;
    private String message;
    private CaptiveException exception;

    public InvestigationResult(final int engineVersion, final Name name, final String category, final String message, final CaptiveException exception) {
        this.engineVersion = engineVersion;
        this.name = name;
        this.category = category;
        this.message = message;
        this.exception = exception;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(engineVersion);
        dest.writeSerializable(name);
        dest.writeString(category);
        dest.writeString(message);
        // writeParcelable records the concrete class, so a subclass such as TooSlowException comes
        // back as itself, and a null exception comes back as null.
        dest.writeParcelable(exception, flags);
    }

    @Override
    public String toString() {
        return "engine_version = " + engineVersion + ", name = " + name + ", category = '" + category + "', message = '" + message + "', " +
                "exception = '" + exception + "'";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCategory() {
        return category;
    }

    public int getEngineVersion() {
        return engineVersion;
    }

    public CaptiveException getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }

    public Name getName() {
        return name;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public void setEngineVersion(final int engineVersion) {
        this.engineVersion = engineVersion;
    }

    public void setException(final CaptiveException exception) {
        this.exception = exception;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setName(final Name name) {
        this.name = name;
    }

}
