// Stand-in for Brightcove's player view: the Brightcove player SDK is not served, and a video
// player is not rebuilt here. A plain VideoView, so that VideoPlayerActivity's calls run.
package com.brightcove.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class BrightcoveExoPlayerVideoView extends VideoView {
    public BrightcoveExoPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
