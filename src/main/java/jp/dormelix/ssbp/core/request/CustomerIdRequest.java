/*
 * Device request carrying a list of customer ids, reached through getCustomerIds and
 * setCustomerIds over idList.
 */
package jp.dormelix.ssbp.core.request;

import java.util.ArrayList;
import java.util.List;

import jp.dormelix.ssbp.core.model.SSBPCustomerId;

public class CustomerIdRequest extends DeviceRequest {

    public List<SSBPCustomerId> idList;

    /**
     * Creates and keeps an empty list when none is set, so the result is not null.
     */
    public List<SSBPCustomerId> getCustomerIds() {
	if (idList == null) {
	    idList = new ArrayList<SSBPCustomerId>();
	}
	return idList;
    }

    public void setCustomerIds(List<SSBPCustomerId> idList) {
	this.idList = idList;
    }

}
