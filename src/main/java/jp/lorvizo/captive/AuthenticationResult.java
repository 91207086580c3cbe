/*
 * Immutable outcome of one captive-network operation: a category string, message, optional extra
 * file, exception, elapsed seconds, optional measured bps, promotion text and investigation
 * result. The public constructor normalizes its inputs: a File becomes a FileLoggerDestination
 * held as a FileReference, and a null time becomes 0.0. The Parcelable pair, writeToParcel and the
 * private Parcel constructor, must write and read fields in the same order so instances survive
 * Android IPC. toFormattedString gives an aligned, indented multi-line dump that hides null
 * fields, while toString gives a one-line dump of every field.
 */
package jp.lorvizo.captive;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jp.lorvizo.captive.exceptions.CaptiveException;
import jp.lorvizo.moogle.captive.InvestigationResult;

public class AuthenticationResult implements Parcelable {

    /**
     * 成功
     */
    public static final String CATEGORY_SUCCESS = "success";

    /**
     * 検証済
     */
    public static final String CATEGORY_VERIFIED = "verified";

    /**
     * キャンセルされた
     */
    public static final String CATEGORY_CANCELLED = "cancelled";

    /**
     * Compared with equals in the is* methods, so it must be non-null before any of them is
     * called.
     */
    private final String category;

    private final String message;

    private final FileReference extra;

    private final CaptiveException exception;

    /**
     * Seconds; 0.0 both when a zero time was measured and when no time was given.
     */
    private final double authTime;

    /**
     * Boxed so a missing measurement stays null; in a parcel it is written behind a presence byte.
     */
    private final Double bps;

    private final String promotion;

    private final InvestigationResult investigationResult;

    /**
     * @return 成功または検証済の場合 true
     */
    public boolean isSuccess() {
        // Both success and verified count as success, so a verified result also returns true here.
        return category.equals(CATEGORY_SUCCESS) || category.equals(CATEGORY_VERIFIED);
    }

    public boolean isVerified() {
        return category.equals(CATEGORY_VERIFIED);
    }

    public boolean isCancelled() {
        return category.equals(CATEGORY_CANCELLED);
    }

    public String toFormattedString() {
        return toFormattedString(0);
    }

    /**
     * @param level インデントの深さ
     * @return 整形した文字列
     */
    public String toFormattedString(int level) {
        // Indent is two spaces per level; for level 1 the closing parenthesis gets two spaces and
        // each property line gets four.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < level; i++) {
            builder.append("  ");
        }
        String indent = builder.toString();
        List<Property> properties = new LinkedList<>();
        properties.add(new Property("category", this.category));
        properties.add(new Property("message", this.message));
        properties.add(new Property("extra", this.extra == null ? null : this.extra.getFile().getAbsolutePath()));
        properties.add(new Property("exception", this.exception == null ? null : exception.getMessage()));
        properties.add(new Property("bps", this.bps != null ? this.bps.toString() : null));
        // authTime is always present because a primitive double always formats, e.g. as 0.0.
        properties.add(new Property("authTime", Double.toString(this.authTime)));
        properties.add(new Property("promotion", this.promotion));

        // Null-valued properties are removed here so they neither print nor widen the name column;
        // maxTagLength ends as the longest remaining name, e.g. 8 when only category, message and
        // authTime remain.
        int maxTagLength = 0;
        Iterator<Property> i = properties.iterator();
        while (i.hasNext()) {
            Property p = i.next();
            if (p.value == null) {
                i.remove();
            } else {
                int len = p.name.length();
                if (len > maxTagLength) {
                    maxTagLength = len;
                }
            }
        }

        StringBuilder result = new StringBuilder("AuthenticationResult(");
        String innerIndent = indent + "  ";
        for (Property p : properties) {
            // With maxTagLength 8, message is padded with one space so the separators line up:
            // category = success, message  = ok.
            result.append('\n').append(innerIndent).append(p.getAlignedName(maxTagLength)).append(" = ").append(p.value);
        }
        result.append('\n').append(indent).append(')');
        return result.toString();
    }

    @Override
    public String toString() {
        // Unlike toFormattedString, every field is printed including nulls, and category is quoted
        // even when null.
        return new StringBuilder("AuthenticationResult(")
                .append("category=")
                .append('\'')
                .append(this.category)
                .append('\'')
                .append(", message=")
                .append(this.message == null ? "null" : "'" + this.message + "'")
                .append(", extra=")
                .append(this.extra)
                .append(", exception=")
                .append(this.exception)
                .append(", bps=")
                .append(this.bps)
                .append(", authTime=")
                .append(this.authTime)
                .append(", promotion=")
                .append(this.promotion)
                .append(", investigationResult=")
                .append(this.investigationResult)
                .append(')').toString();
    }

    public AuthenticationResult(String category,
                                String message,
                                File extraFile,
                                CaptiveException exception,
                                Double authTimeSeconds,
                                Double bps,
                                String promotion,
                                InvestigationResult investigationResult) {
        this.category = category;
        this.message = message;
        // extra stays null when no file is given; toFormattedString and the parcel both accept
        // that.
        if (extraFile == null) {
            this.extra = null;
        } else {
            this.extra = new FileLoggerDestination(extraFile);
        }
        this.exception = exception;
        // A missing time becomes 0.0 so authTime can stay a primitive.
        if (authTimeSeconds == null) {
            this.authTime = 0.0;
        } else {
            this.authTime = authTimeSeconds;
        }
        this.bps = bps;
        this.promotion = promotion;
        this.investigationResult = investigationResult;
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other
     * misaligns every later field.
     */
    private AuthenticationResult(Parcel source) {
        this.category = source.readString();
        this.message = source.readString();
        this.extra = source.readParcelable(FileReference.class.getClassLoader());
        this.exception = source.readParcelable(CaptiveException.class.getClassLoader());
        this.authTime = source.readDouble();
        // Presence byte: 1 means a double follows, any other value leaves bps null.
        if (source.readByte() == 1) {
            this.bps = source.readDouble();
        } else {
            this.bps = null;
        }
        this.promotion = source.readString();
        this.investigationResult = source.readParcelable(InvestigationResult.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        dest.writeString(this.message);
        // extra and exception are written with flags 0, while investigationResult receives the
        // caller's flags.
        dest.writeParcelable(this.extra, 0);
        dest.writeParcelable(this.exception, 0);
        dest.writeDouble(this.authTime);
        // Writes 1 plus the value, or only 0, matching the flag read in the Parcel constructor.
        if (this.bps != null) {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.bps);
        } else {
            dest.writeByte((byte) 0);
        }
        dest.writeString(this.promotion);
        dest.writeParcelable(this.investigationResult, flags);
    }

    public double getAuthTime() {
        return authTime;
    }

    public Double getBps() {
        return bps;
    }

    public String getCategory() {
        return category;
    }

    public CaptiveException getException() {
        return exception;
    }

    public FileReference getExtra() {
        return extra;
    }

    public InvestigationResult getInvestigationResult() {
        return investigationResult;
    }

    public String getMessage() {
        return message;
    }

    public String getPromotion() {
        return promotion;
    }

    /**
     * Required by Android to rebuild instances from a Parcel; delegates to the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<AuthenticationResult> CREATOR = new Parcelable.Creator<AuthenticationResult>() {
        @Override
        public AuthenticationResult createFromParcel(Parcel source) {
            return new AuthenticationResult(source);
        }

        @Override
        public AuthenticationResult[] newArray(int size) {
            return new AuthenticationResult[size];
        }
    };

    /**
     * Name and string value pair used only to build the toFormattedString output.
     */
    private static final class Property {

        public final String name;

        public final String value;

        public Property(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Pads the name with spaces up to width; a name already at or over width comes back
         * unchanged because count is then zero or negative.
         */
        String getAlignedName(int width) {
            StringBuilder builder = new StringBuilder(this.name);
            int count = width - this.name.length();
            for (int i = 0; i < count; i++) {
                builder.append(' ');
            }
            return builder.toString();
        }
    }

}
