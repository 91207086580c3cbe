/*
 * Holds one offer as a serializable bean: an id, an action, a name, an active date range and two
 * lists of SSBPStore entries for texts and links. The list getters create an empty list on first
 * access and store it. Callers can then add to the returned list and the additions stay in the
 * offer. toString builds a one-line dump that tolerates null lists.
 */
package jp.dormelix.ssbp.core.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SSBPOffer implements Serializable {

    public static final long serialVersionUID = -3621044592748241738L;

    public String offerId;
    public String offerAction;
    /**
     * SSBPStore entries carry key/value pairs, as SSBPRegionInfo's use of getKey and setValue
     * shows.
     */
    public List<SSBPStore> offerTexts;
    public List<SSBPStore> offerLinks;
    public String offerName;
    public Date offerStartAt;
    public Date offerEndAt;

    public String getOfferAction() {
        return offerAction;
    }

    public Date getOfferEndAt() {
        return offerEndAt;
    }

    public String getOfferId() {
        return offerId;
    }

    /**
     * The list created here is kept in the field, so this getter never returns null and later
     * calls return the same list.
     */
    public List<SSBPStore> getOfferLinks() {
        if (offerLinks == null) offerLinks = new ArrayList<>();
        return offerLinks;
    }

    public String getOfferName() {
        return offerName;
    }

    public Date getOfferStartAt() {
        return offerStartAt;
    }

    /**
     * Same lazy creation as the links getter.
     */
    public List<SSBPStore> getOfferTexts() {
        if (offerTexts == null) offerTexts = new ArrayList<>();
        return offerTexts;
    }

    public void setOfferAction(String offerAction) {
        this.offerAction = offerAction;
    }

    public void setOfferEndAt(Date offerEndAt) {
        this.offerEndAt = offerEndAt;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setOfferLinks(List<SSBPStore> offerLinks) {
        this.offerLinks = offerLinks;
    }

    @Deprecated
    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public void setOfferStartAt(Date offerStartAt) {
        this.offerStartAt = offerStartAt;
    }

    public void setOfferTexts(List<SSBPStore> offerTexts) {
        this.offerTexts = offerTexts;
    }

    @Override
    public String toString() {
        String str = "offerId:" + offerId
                + " offerName:" + offerName
                + " offerAction:" + offerAction
                + " offerTexts[";
        // Substitutes a throwaway empty list without assigning it, so printing does not create the
        // field the way the getter would. TextUtils.join calls each element's toString.
        str += TextUtils.join(" ", offerTexts != null ? offerTexts : new ArrayList<SSBPStore>());
        str += "]"
                + " offerLinks[";
        str += TextUtils.join(" ", offerLinks != null ? offerLinks : new ArrayList<SSBPStore>());
        str += "]"
                + " offerStartAt:" + offerStartAt
                + " offerEndAt:" + offerEndAt;

        return str;
    }

}
