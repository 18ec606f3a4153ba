/*
 * Drives the song feature end to end under Robolectric. A local HTTP server serves the MP3 files
 * from the folder named by the songs.dir property, and the songs.url property holds that server's
 * address. Each test types a name on the create screen and waits for the download dialog to close.
 * It then checks the intent sent to the player, the file saved under
 * BirthdaySongVideoMaker/SavedSong, or the toast shown. Player checks depend on the media-info
 * provider from setUp, which gives every file a 3 s duration, and on the seek-bar thread ending
 * before the test does.
 */
package com.telnodor.stabirthdaysongname;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import songserver.SongServer;

/** The birthday song job: a typed name is fetched from the song host, saved and played. */
@RunWith(RobolectricTestRunner.class)
public class BirthdaySongTest {
    /**
     * Folder of served songs, taken from the songs.dir system property, so the test run must set
     * that property before these tests start.
     */
    private final File songs = new File(System.getProperty("songs.dir"));
    /**
     * Started anew in setUp and stopped in tearDown, so each test gets a fresh server on its own
     * port.
     */
    private HttpServer server;
    /**
     * Where the app keeps downloaded songs; whether a file appears here tells a completed download
     * from a refused one.
     */
    private File saved;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port; the port actually bound is read back from the server address
        // on the next line.
        server = SongServer.start(0, songs);
        // A test may overwrite this property to aim downloads at a different server, as the
        // broken-download case does.
        System.setProperty("songs.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "BirthdaySongVideoMaker/SavedSong");
        // Every file reports 3 s but completes only at 60 s, so the player is still playing when
        // the clock passes 3 s and the app's seek-bar thread, which reads the position only while
        // playing and busy-waits until it reaches the duration, stops (see finishPlaying).
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
            info.duration = 3000;
            return info;
        });
    }

    @After
    public void tearDown() {
        // Stopping with no delay frees the port at once, and clearing the property leaves no stale
        // address for a later test.
        server.stop(0);
        System.clearProperty("songs.url");
    }

    @Test
    public void typedNameIsDownloadedFromHomeAndPlayed() throws Exception {
        // setup() runs create, start and resume, so the home buttons can be clicked straight away.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.songbtn).performClick();
        // The intent that home started is fed into a new activity, so the create screen gets
        // exactly what home sent.
        CreateSongActivity create = Robolectric.buildActivity(CreateSongActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // The name is typed in lower case; the saved file and the personname extra come back
        // capitalised as John.mp3, while personname1 keeps the text as typed.
        Intent play = tap(create, "john");

        File song = new File(saved, "John.mp3");
        assertEquals(PlaySongActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(song.getPath(), play.getStringExtra("musicpath"));
        assertEquals("John.mp3", play.getStringExtra("personname"));
        assertEquals("john", play.getStringExtra("personname1"));
        // Equal bytes show that the whole response body was written, not just that a file was
        // created.
        assertArrayEquals(Files.readAllBytes(new File(songs, "John.mp3").toPath()), Files.readAllBytes(song.toPath()));
        assertTrue(create.isFinishing());

        ActivityController<PlaySongActivity> screen = Robolectric.buildActivity(PlaySongActivity.class, play).setup();
        PlaySongActivity player = screen.get();
        assertTrue(player.mediaPlayer.isPlaying());
        // Tearing the screen down must release the player and let the seek-bar thread exit; the
        // join waits up to 10 s for that to happen.
        screen.pause().stop().destroy();
        player.updateseekbar.join(10000);
        assertFalse("seek-bar thread still running", player.updateseekbar.isAlive());
        // END is the state the shadow player enters after release(), so the screen freed its
        // player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mediaPlayer).getState());
    }

    @Test
    public void savedSongIsPlayedWithoutFetching() throws Exception {
        // Built directly rather than from home, so the create screen receives no intent extras.
        CreateSongActivity create = Robolectric.buildActivity(CreateSongActivity.class).setup().get();
        File song = new File(saved, "Anna.mp3");
        // Three bytes that no served song holds: if the app fetched the song again, the byte check
        // below would fail.
        Files.write(song.toPath(), new byte[]{1, 2, 3});

        Intent play = tap(create, "anna");

        assertEquals(PlaySongActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(song.getPath(), play.getStringExtra("musicpath"));
        // The file still holds those three bytes, so the saved song was reused rather than
        // downloaded over.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(song.toPath()));
    }

    @Test
    public void badNamesAndNoNetworkAreRefusedWithAToast() throws Exception {
        CreateSongActivity create = Robolectric.buildActivity(CreateSongActivity.class).setup().get();

        // An empty name shows a toast and starts nothing, so tap returns null.
        assertNull(tap(create, ""));
        assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
        // A digit in the name is refused before any network use.
        assertNull(tap(create, "john2"));
        assertEquals("Only Alphabetical Character Allowed", ShadowToast.getTextOfLatestToast());
        // A name the server has no file for is refused, and no file is left behind.
        assertNull(tap(create, "zed"));
        assertEquals("Please Enter Valid Name", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(saved, "Zed.mp3").exists());

        // Second server on a free port: every path gets status 200 with length 0, meaning chunked,
        // then 4096 zero bytes, then an exception, so the connection drops part way through the
        // body.
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cut.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost part way");
        });
        cut.start();
        System.setProperty("songs.url", "http://127.0.0.1:" + cut.getAddress().getPort() + "/");
        // A fresh create screen runs this download; the test expects the same toast as for an
        // unknown name and no partial John.mp3.
        assertNull(tap(Robolectric.buildActivity(CreateSongActivity.class).setup().get(), "john"));
        cut.stop(0);
        assertEquals("Please Enter Valid Name", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(saved, "John.mp3").exists());

        // With no active network the app refuses before any download, so no file appears even for
        // a valid name.
        shadowOf((ConnectivityManager) create.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(tap(create, "john"));
        assertEquals("Network Not Available", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(saved, "John.mp3").exists());
    }

    @Test
    public void playerPausesResumesSharesAndOpensVideo() throws Exception {
        File song = new File(saved, "Anna.mp3");
        song.getParentFile().mkdirs();
        // The real served song is copied in, so the player has a file it can open and the share
        // check has bytes to compare.
        Files.copy(new File(songs, "Anna.mp3").toPath(), song.toPath());
        // The same three extras the create screen sends: file name, typed name and full path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaySongActivity.class)
                .putExtra("personname", "Anna.mp3").putExtra("personname1", "anna").putExtra("musicpath", song.getPath());
        PlaySongActivity player = Robolectric.buildActivity(PlaySongActivity.class, intent).setup().get();
        ImageView control = player.findViewById(R.id.music_control);
        // The end label shows the provider's 3000 ms duration as mm:ss.
        assertEquals("00:03", ((TextView) player.findViewById(R.id.lasttime)).getText().toString());

        // The first click pauses and switches the icon to play; the second resumes and switches it
        // back to pause.
        control.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play_button, shadowOf(control.getDrawable()).getCreatedFromResId());
        control.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause_button, shadowOf(control.getDrawable()).getCreatedFromResId());
        finishPlaying(player);
        // After finishPlaying, the current-time label has reached the 3 s end.
        assertEquals("00:03", ((TextView) player.findViewById(R.id.currenttime)).getText().toString());

        player.findViewById(R.id.share).performClick();
        // Sharing goes through a chooser that wraps a SEND intent.
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI whose authority is the package name, and reading it through
        // the resolver returns the song's bytes.
        assertEquals("content", uri.getScheme());
        assertEquals(player.getPackageName(), uri.getAuthority());
        try (InputStream in = player.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(song.toPath()), in.readAllBytes());
        }

        // The video button passes the typed name and the song path on to the video list.
        player.findViewById(R.id.video).performClick();
        Intent video = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("anna", video.getStringExtra("name"));
        assertEquals(song.getPath(), video.getStringExtra("path"));
    }

    /** Types the name, taps download, lets any download finish; returns the started intent. */
    private static Intent tap(CreateSongActivity create, String name) throws InterruptedException {
        ((EditText) create.findViewById(R.id.nametext)).setText(name);
        create.findViewById(R.id.download).performClick();
        // Polls for up to 200 rounds of 50 ms, about 10 s, while the progress dialog is showing;
        // idling the main looper each round runs whatever the download has posted back.
        for (int i = 0; i < 200 && create.dialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse("download still running", create.dialog.isShowing());
        // Null when the tap started no screen.
        return shadowOf((Activity) create).getNextStartedActivity();
    }

    /** Lets the 3 s pass so the player reaches its end and the seek-bar thread stops. */
    private static void finishPlaying(PlaySongActivity player) throws InterruptedException {
        // Moving the looper clock on by 3 s takes the shadow player past its reported duration,
        // which lets the busy-waiting thread leave its loop.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        player.updateseekbar.join(10000);
        assertFalse("seek-bar thread still running", player.updateseekbar.isAlive());
        // A final idle runs any work posted while the thread was running, so later label checks
        // see the settled state.
        shadowOf(getMainLooper()).idle();
    }
}
