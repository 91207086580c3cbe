/*
 * Holds one locale entry as a serializable bean: an id, a display name, a string payload and a
 * default marker. Only the marker has a null default in its getter.
 */
package jp.dormelix.ssbp.core.model;

import java.io.Serializable;

public class SSBPLocale implements Serializable {

    public static final long serialVersionUID = 4614027524022726251L;

    public String localeId;
    public String localeName;
    public String localeStrings;
    /**
     * Integer, so it can be null; only the getter replaces null.
     */
    public Integer localeDefault;

    /**
     * Unset becomes 0, so callers comparing against a default flag never meet null.
     */
    public Integer getLocaleDefault() {
        if (localeDefault == null) return 0;
        return localeDefault;
    }

    public String getLocaleId() {
        return localeId;
    }

    public String getLocaleName() {
        return localeName;
    }

    public String getLocaleStrings() {
        return localeStrings;
    }

    public void setLocaleDefault(Integer localeDefault) {
        this.localeDefault = localeDefault;
    }

    public void setLocaleId(String localeId) {
        this.localeId = localeId;
    }

    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }

    public void setLocaleStrings(String strings) {
        this.localeStrings = strings;
    }

    @Override
    public String toString() {
        // Uses the raw field, so an unset marker prints "null" rather than 0.
        return "localeId:" + localeId
                + " localeName:" + localeName
                + " localeStrings:" + localeStrings
                + " localeDefault:" + localeDefault;
    }

}
