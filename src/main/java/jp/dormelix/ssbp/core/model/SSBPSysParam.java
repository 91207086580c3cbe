/*
 * Holds one system parameter as a serializable key/value string pair with plain accessors.
 */
package jp.dormelix.ssbp.core.model;

import java.io.Serializable;

public class SSBPSysParam implements Serializable {

    public static final long serialVersionUID = 6799074555802315369L;

    /**
     * Both values are kept exactly as set; nothing here checks or converts them.
     */
    public String sysKey;
    public String sysValue;

    public String getSysKey() {
        return sysKey;
    }

    public String getSysValue() {
        return sysValue;
    }

    public void setSysKey(String sysKey) {
        this.sysKey = sysKey;
    }

    public void setSysValue(String sysValue) {
        this.sysValue = sysValue;
    }

    @Override
    public String toString() {
        return "sysKey:" + sysKey
                + " sysValue:" + sysValue;
    }

}
