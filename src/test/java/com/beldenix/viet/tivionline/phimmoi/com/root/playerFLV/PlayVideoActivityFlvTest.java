/*
 * Robolectric tests of PlayVideoActivity_flv. play starts the activity with the path in the
 * "FilePath" extra, runs it through setup and waits on FlvSupport.finishTasks. The checks then
 * read the video view's shadow and the recent list kept by FavoriteRecentDao. That list comes back
 * oldest first, a replayed path moves to its end, and it holds at most forty paths.
 */
package com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV;

import static com.beldenix.viet.tivionline.phimmoi.com.FlvSupport.finishTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import com.beldenix.viet.tivionline.phimmoi.com.AppTestCase;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FavoriteRecentDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

/** Playing a file, recording it as most recent, and closing when it ends. */
public class PlayVideoActivityFlvTest extends AppTestCase {
    final Context context = RuntimeEnvironment.getApplication();

    private PlayVideoActivity_flv play(String path) throws Exception {
        // The extra key must match the one the activity reads.
        Intent intent = new Intent(context, PlayVideoActivity_flv.class).putExtra("FilePath", path);
        PlayVideoActivity_flv activity = Robolectric.buildActivity(PlayVideoActivity_flv.class, intent).setup().get();
        finishTasks();
        return activity;
    }

    @Test
    public void playsTheFileAndFinishesWhenItEnds() throws Exception {
        PlayVideoActivity_flv activity = play("/sdcard/clip.mp4");
        ShadowVideoView video = shadowOf((VideoView) activity.videoView);
        assertEquals("/sdcard/clip.mp4", video.getVideoPath());
        // START records that start() was called on the view after the path was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(List.of("/sdcard/clip.mp4"), FavoriteRecentDao.getRecentPaths(context));
        // The completion listener is called with a null player, as no media player exists on this
        // host.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void replayMovesToTheEndAndTheListKeepsForty() throws Exception {
        List<String> expected = new ArrayList<>();
        // Forty paths, old0 to old39, are added oldest first, which fills the list.
        for (int i = 0; i < 40; i++) {
            Episode episode = new Episode();
            episode.setPath("/sdcard/old" + i + ".mp4");
            FavoriteRecentDao.addRecent(context, episode);
            expected.add(episode.getPath());
        }
        // Replaying old3 takes it out of its slot and appends it: old0, old1, old2, old4 … old39,
        // old3, still forty.
        play("/sdcard/old3.mp4");
        expected.remove("/sdcard/old3.mp4");
        expected.add("/sdcard/old3.mp4");
        assertEquals(expected, FavoriteRecentDao.getRecentPaths(context));

        play("/sdcard/it's new.mp4");
        // A new path pushes out the oldest, old0, so the count stays at forty; the quote in the
        // name must reach the store intact.
        expected.remove(0);
        expected.add("/sdcard/it's new.mp4");
        assertEquals(expected, FavoriteRecentDao.getRecentPaths(context));
    }
}
