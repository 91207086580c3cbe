/*
 * Records the outcome of a sign-in: status, category, message, an optional extra file, measured
 * throughput, start and completion times, a failure exception, a promotion string and a nested
 * InvestigationResult. The no-arg constructor starts in a cancelled state stamped with the current
 * time, and setters fill in the rest. As a Parcelable, its Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. rethrow turns the stored outcome into one of a
 * fixed set of exceptions, and getExtra returns the extra file's contents as text.
 */
package jp.lorvizo.moogle.captive;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import jp.lorvizo.moogle.Core;

public class SignResult implements Parcelable {

    public static final Parcelable.Creator<SignResult> CREATOR = new Parcelable.Creator<SignResult>() {
        @Override
        public SignResult createFromParcel(final Parcel source) {
            return new SignResult(source);
        }

        @Override
        public SignResult[] newArray(final int size) {
            return new SignResult[size];
        }
    };

    public enum Name {
        SUCCESS,
        VERIFIED,
        FAILED,
        CANCELLED
    }

    /**
     * サインインの結果。
     */
    private Name name;
    /**
     * 成否に対する説明。
     */
    private String category;
    /**
     * 任意のメッセージ。
     */
    private String message;
    /**
     * 任意のファイル。存在しない場合は null。
     */
    private File extraFile;
    /**
     * 疎通速度。
     */
    private Double bps;
    /**
     * サインインの開始時刻。
     */
    private Date startedAt;
    /**
     * サインインの完了時刻。
     */
    private Date completedAt;
    /**
     * サインインに失敗した場合の例外オブジェクト。
     */
    private CaptiveException exception;
    private String promotion;
    /**
     * アクセスポイントを診断した結果。
     */
    private InvestigationResult investigationResult;

    static {
        // The static initializer runs once, when the class is first initialised, before any
        // instance is created.
        Core.load();
    }

    public SignResult() {
        // A result that is never filled in reports CANCELLED, so isSuccess gives false.
        // completedAt stays null until set.
        name = Name.CANCELLED;
        category = "cancelled";
        startedAt = new Date();
    }

    /**
     * Reads fields in the same order writeToParcel writes them. A reordering on either side shifts
     * every later read.
     */
    protected SignResult(final Parcel in) {
        name = (Name) in.readSerializable();
        category = in.readString();
        message = in.readString();
        extraFile = (File) in.readSerializable();
        // A presence byte precedes bps so a null Double survives the round trip. For example, null
        // is written as the single byte 0, while 2.5e6 is written as 1 followed by the double.
        if (in.readByte() == 0) {
            bps = null;
        } else {
            bps = in.readDouble();
        }
        startedAt = (Date) in.readSerializable();
        completedAt = (Date) in.readSerializable();
        // Reading with the CaptiveException class loader lets the stored concrete subclass be
        // recreated.
        exception = (CaptiveException) in.readParcelable(CaptiveException.class.getClassLoader());
        promotion = in.readString();
        investigationResult = in.readParcelable(InvestigationResult.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeSerializable(name);
        dest.writeString(category);
        dest.writeString(message);
        dest.writeSerializable(extraFile);
        // Mirror of the presence-byte scheme in the Parcel constructor; the two must stay in step.
        if (bps == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(bps);
        }
        dest.writeSerializable(startedAt);
        dest.writeSerializable(completedAt);
        dest.writeParcelable(exception, flags);
        dest.writeString(promotion);
        dest.writeParcelable(investigationResult, flags);
    }

    public boolean isSuccess() {
        // SUCCESS and VERIFIED both count as success. name must be non-null here, because a switch
        // on a null enum throws NullPointerException.
        switch (name) {
            case SUCCESS:
            case VERIFIED:
                return true;
            case FAILED:
            case CANCELLED:
            default:
                return false;
        }
    }

    /**
     * Package-private variant of setExtraFile that takes a path string. A null path clears the
     * file instead of building a File, which would throw on null.
     */
    void setExtraFilePath(final String path) {
        extraFile = (path == null) ? null : new File(path);
    }

    public String getExtra() {
        // Returns null when no file is set or the path is not a regular file, for example when it
        // is missing or is a directory.
        if ((extraFile == null) || !extraFile.isFile())
            return null;

        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // try-with-resources closes the stream on every exit. The loop copies 8192-byte chunks
        // until read returns -1 at end of file.
        try (final FileInputStream file = new FileInputStream(extraFile)) {
            byte[] buffer = new byte[8192];
            for (;;) {
                final int size = file.read(buffer);
                if (size < 0)
                    break;
                stream.write(buffer, 0, size);
            }
        } catch (final FileNotFoundException e) {
            // Open and read failures both yield null, the same answer as no file. Data read before
            // an error is discarded.
            Log.w("moogle.SignResult", "failed to open file", e);
            return null;
        } catch (final IOException e) {
            Log.w("moogle.SignResult", "failed to read file", e);
            return null;
        }
        // The collected bytes are decoded with the platform default charset.
        return stream.toString();
    }

    public void rethrow() throws
            NetworkException, TimeoutException,
            TooSlowException,
            LimitExceededException, LocationRestrictedException, OutOfServiceException,
            SignUpRequiredException, CredentialsRequiredException, CredentialsIncorrectException, AuthenticationFailedException {
        // Outcome mapping: with no stored exception, FAILED throws an
        // AuthenticationFailedException without a cause. SUCCESS, VERIFIED and CANCELLED return
        // normally.
        final CaptiveException exception = this.exception;
        if (exception == null) {
            if (name == Name.FAILED)
                throw new AuthenticationFailedException("Inconvertible exception occurred");
            return;
        }
        try {
            // Throwing and catching the stored exception narrows it to its runtime type. A listed
            // subclass is rethrown unchanged. Any other CaptiveException is wrapped in
            // AuthenticationFailedException with the original as its cause, so callers only see
            // the declared types.
            throw exception;
        } catch (
                final NetworkException |
                        TimeoutException |
                        TooSlowException |
                        LimitExceededException |
                        LocationRestrictedException |
                        OutOfServiceException |
                        SignUpRequiredException |
                        CredentialsRequiredException |
                        CredentialsIncorrectException |
                        AuthenticationFailedException e) {
            throw e;
        } catch (final CaptiveException e) {
            throw new AuthenticationFailedException("Inconvertible exception occurred", e);
        }
    }

    @Override
    public String toString() {
        return "name = " + name + ", category = '" + category + "', message = '" + message + "', " +
                "extra_file = '" + extraFile + "', bps = '" + bps + "', started_at = " + startedAt + ", " +
                "completed_at = " + completedAt + ", " +
                "promotion = " + promotion + ", " +
                "investigation = <" + investigationResult + ">";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Double getBps() {
        return bps;
    }

    public String getCategory() {
        return category;
    }

    public Date getCompletedAt() {
        return completedAt;
    }

    public CaptiveException getException() {
        return exception;
    }

    public File getExtraFile() {
        return extraFile;
    }

    public InvestigationResult getInvestigationResult() {
        return investigationResult;
    }

    public String getMessage() {
        return message;
    }

    public Name getName() {
        return name;
    }

    public String getPromotion() {
        return promotion;
    }

    public Date getStartedAt() {
        return startedAt;
    }

    public void setBps(final Double bps) {
        this.bps = bps;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public void setCompletedAt(final Date completedAt) {
        this.completedAt = completedAt;
    }

    public void setException(final CaptiveException exception) {
        this.exception = exception;
    }

    public void setExtraFile(final File extraFile) {
        this.extraFile = extraFile;
    }

    public void setInvestigationResult(final InvestigationResult investigationResult) {
        this.investigationResult = investigationResult;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setName(final Name name) {
        this.name = name;
    }

    public void setPromotion(final String promotion) {
        this.promotion = promotion;
    }

    public void setStartedAt(final Date startedAt) {
        this.startedAt = startedAt;
    }

}
