/*
 * Serializable holder for one ad. Its getters return the fields as they stand, except the two list
 * getters, which never return null; the start and end dates are Date objects, not strings.
 */
package jp.dormelix.ssbp.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An ad from getAdvertisement / getPushAd; texts and links are lists of SSBPStore entries, like
 * SSBPOffer.
 */
public class SSBPAds implements Serializable {

    public static final long serialVersionUID = 1L;

    public String adsId;
    public String adsName;
    public String adsAction;
    public List<SSBPStore> adsTexts;
    public List<SSBPStore> adsLinks;
    public Date adsStartAt;
    public Date adsEndAt;

    public String getAdsId() {
        return adsId;
    }

    public String getAdsName() {
        return adsName;
    }

    public String getAdsAction() {
        return adsAction;
    }

    /**
     * Creates and keeps an empty list when the field is null, so callers can iterate or add
     * without a null check; entries added through the returned list stay in the ad.
     */
    public List<SSBPStore> getAdsTexts() {
        if (adsTexts == null) adsTexts = new ArrayList<>();
        return adsTexts;
    }

    public List<SSBPStore> getAdsLinks() {
        if (adsLinks == null) adsLinks = new ArrayList<>();
        return adsLinks;
    }

    public Date getAdsStartAt() {
        return adsStartAt;
    }

    public Date getAdsEndAt() {
        return adsEndAt;
    }

    /**
     * Prints only id, name and action; texts, links and dates are left out of log lines.
     */
    @Override
    public String toString() {
        return "adsId:" + adsId + " adsName:" + adsName + " adsAction:" + adsAction;
    }
}
