package jp.dormelix.ssbp.core.listener;

import java.util.List;

import jp.dormelix.ssbp.core.model.SSBPOffer;

/**
 * Receives the offers of getOffers; null when the call failed.
 */
public interface OffersListener {
    void onOffers(List<SSBPOffer> offers);
}
