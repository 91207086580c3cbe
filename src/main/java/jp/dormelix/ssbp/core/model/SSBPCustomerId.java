package jp.dormelix.ssbp.core.model;

import java.io.Serializable;

/**
 * One external id of the device's user (key, value), sent by setCustomerIds.
 */
public class SSBPCustomerId implements Serializable {

    public static final long serialVersionUID = 1L;

    public String key;
    public String value;

    public SSBPCustomerId(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
