package jp.dormelix.ssbp.core.listener;

import jp.dormelix.ssbp.core.db.TSsbpOffer;

/**
 * Receives offers stored by SSBPOfferIF and the URLs of "amis" offers.
 */
public interface SSBPOfferListener {
    void ssbpOfferAddOffer(String offerId, TSsbpOffer offer);

    void ssbpOfferGetURL(String offerAction, String url);
}
