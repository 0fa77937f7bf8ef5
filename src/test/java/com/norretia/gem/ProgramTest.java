package com.norretia.gem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.norretia.gem.controller.App;
import com.norretia.gem.view.ProgramDetailByID;
import com.norretia.gem.view.ProgramsByCategoryActivity;
import com.norretia.gem.view.VideoPlayerActivity;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

public class ProgramTest extends JobTestBase {

    private static Activity detailOf(int programID) throws Exception {
        Activity detail = open(new Intent(RuntimeEnvironment.getApplication(), ProgramDetailByID.class).putExtra("detailID", programID));
        TextView title = detail.findViewById(R.id.tvDetailTitle);
        View episodesLabel = detail.findViewById(R.id.tvepisodeText);
        waitFor(() -> title.length() > 0 && episodesLabel.getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void categoryListsItsProgramsThatOpenTheirDetail() throws Exception {
        Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), ProgramsByCategoryActivity.class)
                .putExtra("categoryID", 1).putExtra("categoryTitle", "Drama"));
        assertEquals("Drama", ((TextView) screen.findViewById(R.id.tvbarTitle)).getText().toString());
        ListView list = screen.findViewById(R.id.lvProgramsByCategory);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 0);
        assertEquals(12, next(screen, ProgramDetailByID.class).getIntExtra("detailID", 0));
        screen.findViewById(R.id.rlBack2).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void detailShowsTheProgramAndAsksALoggedOutViewerToLogIn() throws Exception {
        Activity detail = detailOf(11);
        assertEquals("Northern Lights", ((TextView) detail.findViewById(R.id.tvDetailTitle)).getText().toString());
        WebView text = detail.findViewById(R.id.wvDetailText);
        assertTrue(shadowOf(text).getLastLoadData().data.contains("<b>lighthouse</b>"));
        TwoWayView episodes = detail.findViewById(R.id.twvEpisode);
        assertEquals(2, episodes.getAdapter().getCount());
        assertEquals("Episode 2", ((TextView) episodes.getAdapter().getView(1, null, episodes).findViewById(R.id.tvEpisodeCount)).getText().toString());
        episodes.performItemClick(null, 0, 0);
        assertEquals("Please Login.", alert());
    }

    @Test
    public void loggedInEpisodeTapPlaysItsVideoLink() throws Exception {
        signUp("viewer@mail.example");
        logIn("viewer@mail.example");
        Activity detail = detailOf(11);
        TwoWayView episodes = detail.findViewById(R.id.twvEpisode);
        episodes.performItemClick(null, 1, 0);
        assertEquals("http://video.media.example/hls/1102/master.m3u8", next(detail, VideoPlayerActivity.class).getStringExtra("url"));

        App.appPrefs.edit().putString("userID", "0").apply(); // an account that the server does not know
        episodes.performItemClick(null, 0, 0);
        assertEquals("You could not load video.", alert());
    }

    @Test
    public void playerPlaysTheUrlAndClosesWhenDone() throws Exception {
        String url = "http://video.media.example/hls/1101/master.m3u8";
        Activity player = open(new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("url", url));
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.vvPlayer));
        assertEquals(url, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        Dialog buffering = ShadowDialog.getLatestDialog();
        assertTrue(buffering.isShowing());
        video.getOnPreparedListener().onPrepared(null);
        assertFalse(buffering.isShowing());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void playerEndsTheWaitWhenTheVideoFails() throws Exception {
        Activity player = open(new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("url", "http://video.media.example/hls/missing.m3u8"));
        Dialog buffering = ShadowDialog.getLatestDialog();
        shadowOf((VideoView) player.findViewById(R.id.vvPlayer)).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(buffering.isShowing());
    }
}
