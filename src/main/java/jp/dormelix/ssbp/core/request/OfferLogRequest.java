/*
 * Body of an offer log upload for one device; unlike the request classes beside it, it does not
 * build a GsonRequest of its own.
 */
package jp.dormelix.ssbp.core.request;

import java.util.ArrayList;
import java.util.List;

import jp.dormelix.ssbp.core.model.SSBPOfferLog;

/**
 * Body of addOfferLogs: the offer logs of one device.
 */
public class OfferLogRequest extends DeviceRequest {
    public static final long serialVersionUID = 1L;

    public List<SSBPOfferLog> offers;

    /**
     * Creates an empty list on first read when none was set, so logs can be added through it.
     */
    public List<SSBPOfferLog> getOffers() {
	if (offers == null)
	    offers = new ArrayList<SSBPOfferLog>();
	return offers;
    }

    public void setOffers(List<SSBPOfferLog> offers) {
	this.offers = offers;
    }
}
