/*
 * Holds an ads reply, which is a list of ads plus a tag object and a tag string, on top of the
 * result code and message from BaseResponse.
 */
package jp.dormelix.ssbp.core.response;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.dormelix.ssbp.core.model.SSBPAdTag;
import jp.dormelix.ssbp.core.model.SSBPAds;

public class AdsResponse extends BaseResponse {

	public List<SSBPAds> 	ads;
	public SSBPAdTag 		adTag;
	public String			adTagSs;

	/**
	 * A null list is swapped for a new empty ArrayList and kept, so callers can iterate or add
	 * without a null check.
	 */
	public List<SSBPAds> getAds() {
		if (ads == null) ads = new ArrayList<SSBPAds>();
		return ads;
	}

	public SSBPAdTag getTag() {
		return adTag;
	}

	public String getTagSs() {
		return adTagSs;
	}

	public void setAds(List<SSBPAds> ads) {
		this.ads = ads;
	}

	public void setTag(SSBPAdTag adTag) {
		this.adTag = adTag;
	}

	public void setTagSs(String adTagSs) {
		this.adTagSs = adTagSs;
	}

	/**
	 * A null list prints as empty brackets, and the elements are joined with single spaces using
	 * their own toString.
	 */
	@Override
	public String toString() {
		String fmat = super.toString();
		fmat += " ads:[";
		if (ads != null) fmat += TextUtils.join(" ", ads);
		return fmat + "] - tag:" + adTag + " - adTagSs:" + adTagSs;
	}
}
