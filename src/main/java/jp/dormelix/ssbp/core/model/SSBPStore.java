package jp.dormelix.ssbp.core.model;

import java.io.Serializable;

/**
 * A key/value pair, as the server sends offer and ad texts and links.
 */
public class SSBPStore implements Serializable {

    public static final long serialVersionUID = 1L;

    public String key;
    public String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
