package jp.dormelix.ssbp.core.config;

/**
 * <p>SDK Control</p>
 *
 * 0 : Behavioral analysis，Receive OFFER
 * 1 : OFF Behavioral analysis
 * 2 : OFF Receive OFFER
 */
public enum SdkRunControl {

    /**
     * The ordinals are the integers stored in the cache and read back by SSBPSdkControlConfig, so
     * reordering changes what stored values mean.
     */
    DEFAULT,                    //0 : run
    DISABLE_DETECTION_BEACON,   //1 : ignore beacon detected
    DISABLE_GET_OFFER;          //2 : ignore get offer

}
