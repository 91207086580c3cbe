package jp.dormelix.ssbp.lite.analytics;

/**
 * Sends app activity events (offer shown, tapped, closed...) to the SSBP server.
 */
public interface ISSBPAnalytics {
    void postEvent(SSBPAnalyticsData.Builder builder);
}
