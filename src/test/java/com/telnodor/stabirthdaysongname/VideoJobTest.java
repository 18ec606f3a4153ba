/*
 * Robolectric tests of video making. VideoListActivity, opened with a name and a song path, must
 * leave four clips in external storage and list them. Tapping a clip shows a dialog while the
 * ffmpeg stub works on another thread and posts its result to the main looper, so waitFor keeps
 * idling that looper until a start or toast appears. The tests cover a successful pass, a failing
 * pass, and the preview's player and share controls.
 */
package com.telnodor.stabirthdaysongname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File saved = new File(app.getExternalFilesDir(""), "BirthdaySongVideoMaker/SavedVideo");

    private VideoListActivity openList(String name, String songPath) {
        Intent intent = new Intent(app, VideoListActivity.class).putExtra("name", name).putExtra("path", songPath);
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
    }

    private static void tapClip(VideoListActivity list, int pos) {
        RecyclerView rv = list.findViewById(R.id.videolist);
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.videoimg).performClick();
        // Each tap must bring up a showing dialog before the result is awaited.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Polls done and runs main-looper tasks each round so posted callbacks are delivered, sleeping
     * 200 ms between rounds. Fails with "timed out" once limitMs passes without done turning true.
     */
    private static void waitFor(BooleanSupplier done, long limitMs) throws InterruptedException {
        long end = System.currentTimeMillis() + limitMs;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
    }

    @Test
    public void tapOnClipSavesVideoWithSongUnderNextFreeNameAndOpensIt() throws Exception {
        File song = new File(app.getCacheDir(), "Birthday Songs/John.mp3");
        song.getParentFile().mkdirs();
        // A real MP3 is copied from the folder named by the songs.dir system property, because the
        // real ffmpeg program must be able to read it.
        Files.copy(new File(System.getProperty("songs.dir"), "John.mp3").toPath(), song.toPath());
        saved.mkdirs();
        // John.mp4 is already taken, so the output must be John1.mp4, the next free name.
        assertTrue(new File(saved, "John.mp4").createNewFile());
        VideoListActivity list = openList("John", song.getPath());
        File root = Environment.getExternalStorageDirectory();
        // Opening the list alone must have written four non-empty files, bdayvid1.mp4 to
        // bdayvid4.mp4, into the storage root.
        for (int i = 1; i <= 4; i++) {
            assertTrue(new File(root, "bdayvid" + i + ".mp4").length() > 0);
        }
        assertEquals(4, ((RecyclerView) list.findViewById(R.id.videolist)).getAdapter().getItemCount());

        tapClip(list, 2);
        Intent[] next = new Intent[1];
        // The long limit allows for a real ffmpeg encode.
        waitFor(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null, 150_000);

        File out = new File(saved, "John1.mp4");
        assertEquals(VideoWithSongActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(out.getPath(), next[0].getStringExtra("videopath"));
        // ffprobe prints one stream type per line, so a video stream followed by an audio stream
        // reads "video", then "audio".
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", out.getPath()).start();
        String streams = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, probe.waitFor());
        assertEquals("video\naudio", streams.trim());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(list.isFinishing());
        assertFalse(new File(root, "video.mp4").exists());
        assertFalse(new File(root, "bdayvid3.mp4").exists());

        VideoWithSongActivity preview = Robolectric.buildActivity(VideoWithSongActivity.class, next[0]).setup().get();
        ShadowVideoView video = shadowOf((VideoView) preview.findViewById(R.id.videoView));
        assertEquals(out.getPath(), video.getVideoPath());
    }

    @Test
    public void failedPassShowsFailedAndStaysOnListWithOnlyTheLastTappedClipTicked() throws Exception {
        // Ann.mp3 is never created and the first two clips are deleted, so each ffmpeg pass lacks
        // an input and fails.
        VideoListActivity list = openList("Ann", new File(app.getCacheDir(), "Ann.mp3").getPath());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "bdayvid1.mp4").delete());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "bdayvid2.mp4").delete());

        tapClip(list, 1);
        waitFor(() -> ShadowToast.shownToastCount() == 1, 30_000);

        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());
        assertFalse(new File(saved, "Ann.mp4").exists());

        tapClip(list, 0);
        waitFor(() -> ShadowToast.shownToastCount() == 2, 30_000);
        RecyclerView rv = list.findViewById(R.id.videolist);
        // Row 0, tapped last, must show check_box and row 1 uncheck, so the earlier failed tap
        // left no tick behind.
        int[] ticks = {R.drawable.check_box, R.drawable.uncheck};
        for (int pos = 0; pos < 2; pos++) {
            ImageView tick = rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.uncheckimg);
            assertEquals("row " + pos, ticks[pos], shadowOf(tick.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void previewPlaysPausesRewindsAndShares() throws Exception {
        String path = new File(saved, "Ann.mp4").getPath();
        VideoWithSongActivity preview = Robolectric.buildActivity(VideoWithSongActivity.class,
                new Intent(app, VideoWithSongActivity.class).putExtra("videopath", path)).setup().get();
        VideoView view = preview.findViewById(R.id.videoView);
        ShadowVideoView video = shadowOf(view);
        SeekBar bar = preview.findViewById(R.id.app_video_seekBar);
        ImageView control = preview.findViewById(R.id.control);
        TextView start = preview.findViewById(R.id.starttime);

        // Registers a 68,000 ms duration for this path with ShadowMediaPlayer, so prepare succeeds
        // without the file existing. The prepared listener is then called by hand with this
        // player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(68_000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(path);
        mp.prepare();
        video.getOnPreparedListener().onPrepared(mp);
        assertEquals(68_000, bar.getMax());
        // 68,000 ms is 68 s, which shows as 01:08 in minutes and seconds.
        assertEquals("01:08", ((TextView) preview.findViewById(R.id.endtime)).getText().toString());
        assertTrue(view.isPlaying());

        control.performClick();
        assertFalse(view.isPlaying());
        assertEquals(R.drawable.play_button1, shadowOf(control.getDrawable()).getCreatedFromResId());
        // The bar is moved while paused; after play resumes, the video position must equal the
        // bar's 30,000 ms.
        bar.setProgress(30_000);
        control.performClick();
        assertTrue(view.isPlaying());
        assertEquals(30_000, view.getCurrentPosition());
        assertEquals(R.drawable.pause_button1, shadowOf(control.getDrawable()).getCreatedFromResId());

        // Completion must rewind the bar, the video and the start label to zero and show the play
        // image again.
        video.getOnCompletionListener().onCompletion(mp);
        assertEquals(0, bar.getProgress());
        assertEquals(0, view.getCurrentPosition());
        assertEquals("00:00", start.getText().toString());
        assertEquals(R.drawable.play_button1, shadowOf(control.getDrawable()).getCreatedFromResId());

        preview.findViewById(R.id.share1).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The file is shared as a content uri whose authority is the package name, with files/
        // ahead of the folder path.
        assertEquals(Uri.parse("content://" + app.getPackageName() + "/files/BirthdaySongVideoMaker/SavedVideo/Ann.mp4"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // A receiver can read the uri only if the send intent grants read permission.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
