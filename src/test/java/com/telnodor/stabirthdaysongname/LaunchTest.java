/*
 * Covers the launch path. On a first online launch the splash screen shows a consent form and
 * stores the answer as isDone in the consentpreff preferences; it opens home 3 s after consent.
 * Later launches and offline launches skip the form. The tests also check that home creates its
 * three media folders, that each home button opens its own screen, and that the privacy screen
 * loads its link and returns home on back.
 */
package com.telnodor.stabirthdaysongname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The first idle runs the work posted at startup; then 3 s of looper time pass, the splash
     * delay measured in the first test.
     */
    private static void waitSplash() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls check successive
     * starts in order.
     */
    private static void assertOpens(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstLaunchAsksConsentThenOpensHomeAndItsScreens() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // Five seconds pass with the form open and no screen opens, so the splash timer waits for
        // consent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull("no screen opens before consent", shadowOf(splash).getNextStartedActivity());

        ((AlertDialog) form).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(form.isShowing());
        assertTrue(splash.getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false));
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing opens 2900 ms after consent, and home opens 100 ms later, so the 3 s delay
        // counts from the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull("the splash stays 3 s", shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpens(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Building home alone creates the three folders under the app's external files directory.
        for (String folder : new String[]{"SavedSong", "SavedPhoto", "SavedVideo"}) {
            assertTrue(new File(home.getExternalFilesDir(""), "BirthdaySongVideoMaker/" + folder).isDirectory());
        }
        // The two arrays pair up by index: each button must open the screen at the same position.
        int[] buttons = {R.id.songbtn, R.id.cakebtn, R.id.photobtn, R.id.savedbtn, R.id.privacybtn};
        Class<?>[] screens = {CreateSongActivity.class, CakeListActivity.class, CreatePhotoActivity.class,
                SavedActivity.class, Privacy.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertOpens(home, screens[i]);
        }
    }

    @Test
    public void laterOrOfflineLaunchesSkipTheForm() {
        // A consent already stored means no form is shown.
        RuntimeEnvironment.getApplication().getSharedPreferences("consentpreff", Context.MODE_PRIVATE)
                .edit().putBoolean("isDone", true).apply();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        waitSplash();
        assertOpens(splash, MainActivity.class);

        // With consent cleared and no network the form is still skipped, and isDone stays unset
        // because nothing was answered.
        RuntimeEnvironment.getApplication().getSharedPreferences("consentpreff", Context.MODE_PRIVATE)
                .edit().clear().apply();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        waitSplash();
        assertOpens(splash, MainActivity.class);
        assertFalse(splash.getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false));
    }

    @Test
    public void privacyShowsTheLinkAndBackOpensHome() {
        Privacy privacy = Robolectric.buildActivity(Privacy.class).setup().get();
        WebView web = privacy.findViewById(R.id.webview);
        // The web view loads the page named by the privacy_link string resource.
        assertEquals(privacy.getString(R.string.privacy_link), shadowOf(web).getLastLoadedUrl());
        // Back opens home and finishes the privacy screen.
        privacy.onBackPressed();
        assertOpens(privacy, MainActivity.class);
        assertTrue(privacy.isFinishing());
    }
}
