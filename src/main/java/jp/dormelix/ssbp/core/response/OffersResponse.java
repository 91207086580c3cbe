/*
 * Reply holding a list of offers on top of the base result code and message.
 */
package jp.dormelix.ssbp.core.response;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.dormelix.ssbp.core.model.SSBPOffer;

public class OffersResponse extends BaseResponse {
	public static final long serialVersionUID = -5395366366752530642L;

	public List<SSBPOffer> 		offers;
	
	/**
	 * Turns a null list into a stored empty ArrayList, so callers never receive null.
	 */
	public List<SSBPOffer> getOffers() {
		if (offers == null) offers = new ArrayList<SSBPOffer>();
		return offers;
	}
	
	public void setOffers(List<SSBPOffer> offers) {
		this.offers = offers;
	}
	
	/**
	 * Offers are joined with single spaces inside the brackets.
	 */
	@Override
	public String toString() {
		String fmat = super.toString();
		fmat += " offers:[";
		if (offers != null) fmat += TextUtils.join(" ", offers);
		return fmat + "]";
	}
}
