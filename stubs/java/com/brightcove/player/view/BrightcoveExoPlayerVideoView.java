// Stand-in for the Brightcove player SDK (com.brightcove.player.view.BrightcoveExoPlayerVideoView):
// plays the added videos, in order, with Android's own VideoView.
package com.brightcove.player.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.brightcove.player.model.Video;

import java.util.ArrayList;
import java.util.List;

public class BrightcoveExoPlayerVideoView extends VideoView {
    public final List<Video> playlist = new ArrayList<>();

    public BrightcoveExoPlayerVideoView(Context context) {
        super(context);
    }

    public BrightcoveExoPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(Video video) {
        playlist.add(video);
        if (playlist.size() == 1) setVideoURI(Uri.parse(video.url));
    }
}
