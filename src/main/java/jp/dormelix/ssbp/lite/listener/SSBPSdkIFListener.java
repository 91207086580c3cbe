/*
 * Declares callbacks for an added offer, an offer notification with three flags, and a master
 * check.
 */
package jp.dormelix.ssbp.lite.listener;

import jp.dormelix.ssbp.core.db.TSsbpOffer;

public interface SSBPSdkIFListener {
    void ssbpSdkIFAddOffer(TSsbpOffer offer);
    void ssbpSdkIFAddOfferNotification(TSsbpOffer offer, boolean b, boolean c, boolean d);
    void ssbpSdkIFCheckMaster(boolean checkTime);
}
