/*
 * Reply holding a list of UUID strings and a version string for that list, plus the base result
 * fields.
 */
package jp.dormelix.ssbp.core.response;

import android.text.TextUtils;

import java.util.ArrayList;

public class UuIdResponse extends BaseResponse {
    public static final long serialVersionUID = -5395366366752530642L;

    public ArrayList<String> uuids;
    public String uuidListVersion;
    
    /**
     * This getter can return null: unlike the other replies, it does not replace a missing list
     * with an empty one.
     */
    public ArrayList<String> getUuIdList() {
        return uuids;
    }
    public String getUuIdListVersion() {
        return uuidListVersion;
    }
    
    public void setUuIdList(ArrayList<String> uuIdList) {
        this.uuids = uuIdList;
    }
    public void setUuIdListVersion(String uuIdListVersion) {
        this.uuidListVersion = uuIdListVersion;
    }

    /**
     * Prints the version before the list, and a null list shows as empty brackets.
     */
    @Override
    public String toString() {
        String fmat = super.toString();
        fmat += " uuidListVersion:" + uuidListVersion;
        fmat += " uuidList:[";
        if (uuids != null) fmat += TextUtils.join(" ", uuids);
        return fmat + "]";
    }
}
