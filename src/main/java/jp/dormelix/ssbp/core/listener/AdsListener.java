package jp.dormelix.ssbp.core.listener;

/**
 * Receives the ad found for a detected beacon: its type (banner, popup, text), text and html.
 */
public interface AdsListener {
    void onAds(String type, String text, String html);
}
