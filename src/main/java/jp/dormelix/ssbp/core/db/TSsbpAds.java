package jp.dormelix.ssbp.core.db;

/**
 * An ad as SSBPAdsManager shows it: the first SSBPAds of a response with its texts and links
 * unpacked. Fields left unset stay null.
 */
public class TSsbpAds {
    public String adsId;
    public String adsName;
    public String adsAction;
    public String adsTitle;
    public String adsBody;
    public String adsLP;
    public String adsHtml;
    public String adsSize;
    public String adsLink;
    public String adsStartAt;
    public String adsEndAt;
}
