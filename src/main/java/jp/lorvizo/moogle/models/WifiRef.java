/*
 * Java view of a native Wi-Fi record, located by id or by kind and tag filters. Getters read
 * through the native handle on every call, turning kind into the Kind enum and the image and terms
 * addresses into URL objects. Setters, save, use and unuse forward to native calls, and the last
 * three report success as booleans. Equality and hashing use the native id, and the handle is
 * passed to deletePointer on finalization.
 */
package jp.lorvizo.moogle.models;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import jp.lorvizo.moogle.Core;

public class WifiRef {
    /**
     * Names match the native kind string after upper-casing, so "using" maps to USING.
     */
    public enum Kind {
        USING,
        UNUSING;
    }

    private final long pointer;

    private native int getId(long pointer);
    private native int getPriority(long pointer);
    private native String getName(long pointer);
    private native String getKind(long pointer);
    private native String getDescription(long pointer);
    private native String getImageUrl(long pointer);
    private native String getSpotsCountText(long pointer);
    private native int[] getTagIds(long pointer);
    private native String getCategory(long pointer);
    private native String getTermsUrl(long pointer);
    private native String getAuthType(long pointer);
    private native String getAuthTypeOption(long pointer);
    private native String getPassword(long pointer);
    private native void setPassword(long pointer, String password);
    private native String getWifiCode(long pointer);
    private native void setWifiCode(long pointer, String code);
    private native String getSmsCode(long pointer);
    private native void setSmsCode(long pointer, String smsCode);
    private native String getCaptcha(long pointer);
    private native void setCaptcha(long pointer, String captcha);
    private native boolean save(long pointer);
    private native boolean use(long pointer);
    private native boolean unuse(long pointer);
    private native static void deletePointer(long pointer);

    private native static long findPointer(int id);
    private native static long[] findPointers(Kind kind[], int ids[]);

    static {
        Core.load();
    }

    WifiRef(long pointer) {
        super();
        this.pointer = pointer;
    }

    public int getId() {
        return getId(pointer);
    }

    public int getPriority() {
        return getPriority(pointer);
    }

    public String getName() {
        return getName(pointer);
    }

    public Kind getKind() {
        String kind = getKind(pointer);
        // Locale.ROOT keeps the mapping locale-independent: under a Turkish default locale "using"
        // would upper-case with a dotted capital I, and valueOf would then fail. A null string
        // gives null, while a string naming no constant makes valueOf throw
        // IllegalArgumentException.
        return kind == null ? null : Kind.valueOf(kind.toUpperCase(Locale.ROOT));
    }

    public String getDescription() {
        return getDescription(pointer);
    }

    public URL getImageUrl() {
        String url = getImageUrl(pointer);
        try {
            // A null address gives null, and a string that URL cannot parse is logged with this
            // record's id and also gives null, so callers see no exception.
            return url != null ? new URL(url) : null;
        } catch (MalformedURLException e) {
            Log.e("moogle.Wifi", "malformed URL: id = " + getId(), e);
            return null;
        }
    }

    public String getSpotsCountText() {
        return getSpotsCountText(pointer);
    }

    public int[] getTagIds() {
        return getTagIds(pointer);
    }

    public String getCategory() {
        return getCategory(pointer);
    }

    public URL getTermsUrl() {
        String url = getTermsUrl(pointer);
        // Same null and malformed-address handling as getImageUrl.
        try {
            return url != null ? new URL(url) : null;
        } catch (MalformedURLException e) {
            Log.e("moogle.Wifi", "malformed URL: id = " + getId(), e);
            return null;
        }
    }

    public String getAuthType() {
        return getAuthType(pointer);
    }

    public String getAuthTypeOption() {
        return getAuthTypeOption(pointer);
    }

    public String getPassword() {
        return getPassword(pointer);
    }

    public void setPassword(String pw) {
        setPassword(pointer, pw);
    }

    public String getWifiCode() {
        return getWifiCode(pointer);
    }

    public void setWifiCode(String code) {
        setWifiCode(pointer, code);
    }

    public String getSmsCode() {
        return getSmsCode(pointer);
    }

    public void setSmsCode(String code) {
        setSmsCode(pointer, code);
    }

    public String getCaptcha() {
        return getCaptcha(pointer);
    }

    public void setCaptcha(String captcha) {
        setCaptcha(pointer, captcha);
    }

    public boolean save() {
        return save(pointer);
    }

    public boolean use() {
        return use(pointer);
    }

    public boolean unuse() {
        return unuse(pointer);
    }

    @Override
    public int hashCode() {
        // Uses the native id as the hash, consistent with equals below.
        return this.getId();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof jp.lorvizo.moogle.models.WifiRef) {
            jp.lorvizo.moogle.models.WifiRef ref = (jp.lorvizo.moogle.models.WifiRef)obj;
            return ref.getId() == this.getId();
        } else {
            // A non-WifiRef, null included, is never equal here because obj cannot be this.
            return super.equals(obj);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        deletePointer(pointer);
        super.finalize();
    }

    /** find ***********************************************************************************/

    public static WifiRef find(int id) {
        long pointer = findPointer(id);
        // Zero means no record for that id, so null is returned.
        return pointer != 0 ? new WifiRef(pointer) : null;
    }

    public static WifiRef[] findAll(Kind kinds[], int tagIds[]) {
        // Both filter arrays go straight to native code without null or length checks.
        long pointers[] = findPointers(kinds, tagIds);
        if (pointers != null) {
            WifiRef refs[] = new WifiRef[pointers.length];
            for (int i = 0; i < pointers.length; i++) {
                // Each handle is wrapped in order, so refs[i] corresponds to pointers[i].
                refs[i] = new WifiRef(pointers[i]);
            }
            return refs;
        }
        // A null result becomes an empty array, so callers never get null from findAll.
        return new WifiRef[0];
    }
}
