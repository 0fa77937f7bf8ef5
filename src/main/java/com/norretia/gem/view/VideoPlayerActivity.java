/*
 * Plays one video, taken from the "url" extra, in a player view. onCreate shows a buffering dialog
 * and registers prepared, error and completion listeners before calling play, which sets the path,
 * attaches a MediaController and starts playback. The prepared listener or the error listener
 * clears the dialog, and finishing playback closes the screen with the back-style slide.
 */
package com.norretia.gem.view;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;

import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.norretia.gem.R;
import com.norretia.gem.controller.App;

public class VideoPlayerActivity extends AppCompatActivity {

    private BrightcoveExoPlayerVideoView vvPlayer;
    private ProgressDialog progressDialog;

    private String strURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        strURL = getIntent().getStringExtra("url");

        vvPlayer = (BrightcoveExoPlayerVideoView) findViewById(R.id.vvPlayer);

        progressDialog = ProgressDialog.show(this, "", "buffering ...");

        // when video is completely prepared for playing.
        vvPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressDialog.dismiss();
            }
        });

        // when the video fails to load or play: the player then says so, and its OK closes the screen
        vvPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressDialog.dismiss();
                // Returning false leaves the error unhandled by this listener, so the player's own
                // error handling still applies.
                return false;
            }
        });

        // when the video is completed
        vvPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        play();

    }

    private void play() {
        vvPlayer.setVideoPath(strURL);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(vvPlayer);
        mediaController.setMediaPlayer(vvPlayer);
        vvPlayer.setMediaController(mediaController);

        // The view's height is set to the App.screenWidth value, so a width of 1080 makes the
        // player 1080 pixels tall.
        vvPlayer.getLayoutParams().height = App.screenWidth;
        vvPlayer.start();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Playback is stopped as the screen closes so the stream does not keep running; the field
        // is then null, so nothing later in this class may use it.
        vvPlayer.stopPlayback();
        vvPlayer = null;
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
