// Stand-in for the Brightcove player SDK (com.brightcove.player.model.Video): a video URL and how it
// is delivered.
package com.brightcove.player.model;

public class Video {
    public final String url;
    public final DeliveryType deliveryType;

    private Video(String url, DeliveryType deliveryType) {
        this.url = url;
        this.deliveryType = deliveryType;
    }

    public static Video createVideo(String url, DeliveryType deliveryType) {
        return new Video(url, deliveryType);
    }
}
