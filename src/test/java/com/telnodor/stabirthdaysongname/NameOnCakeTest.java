/*
 * Tests the name-on-cake feature. A cake picked from the list and a name typed in a dialog lead to
 * a screen where a sticker draws the name in a chosen colour and font; done saves the result as a
 * JPEG and shows it on the preview screen. Pixel checks draw the sticker view into a bitmap (shot)
 * and count the pixels near a given colour (count). List state is read from RecyclerView holders
 * after idling the main looper, so that layout has run first. The helpers next and open build each
 * screen either from the intent the previous screen started or from the extras it would send.
 */
package com.telnodor.stabirthdaysongname;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NameOnCakeTest {

    @Test
    public void cakeTapEndsInSavedJpegWithRedNameAndPreview() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.cakebtn).performClick();
        CakeListActivity list = next(home, CakeListActivity.class);
        // The cake at position 1 arrives as cake2 in the intent checked below.
        tap(list.findViewById(R.id.cakelist), 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.editnametext)).setText("Anna");
        dialog.findViewById(R.id.ddone).performClick();
        assertFalse(dialog.isShowing());

        NameOnCakeListActivity cake = next(list, NameOnCakeListActivity.class);
        assertEquals(R.drawable.cake2, cake.getIntent().getIntExtra("imgname", 0));
        assertEquals("Anna", cake.getIntent().getStringExtra("personname"));
        // The colour at position 2 gives the red name that the saved JPEG is checked for.
        tap(cake.findViewById(R.id.recyclerview), 2);
        cake.findViewById(R.id.donebtn).performClick();
        assertTrue(cake.isFinishing());

        PhotoPreviewActivity preview = next(cake, PhotoPreviewActivity.class);
        assertTrue(preview.getIntent().getBooleanExtra("boolean", false));
        File file = new File(preview.getIntent().getStringExtra("photopath"));
        // Saved under BirthdaySongVideoMaker/SavedPhoto in the app's external files directory.
        assertEquals(new File(cake.getExternalFilesDir(""), "BirthdaySongVideoMaker/SavedPhoto"), file.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
        View sticker = cake.findViewById(R.id.stickerview);
        // The JPEG has exactly the sticker view's size, so the saved picture is the sticker as
        // drawn.
        assertEquals(sticker.getWidth(), jpeg.getWidth());
        assertEquals(sticker.getHeight(), jpeg.getHeight());
        assertTrue(count(jpeg, Color.RED) > 500);
        // JPEG compression shifts colours slightly, so pixels are matched with count's tolerance
        // rather than exactly.
        assertTrue(count(jpeg, 0xFFF8BBD0) > 5000);
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.imgpreview)).getDrawable()).getBitmap();
        // The preview shows a bitmap pixel-for-pixel equal to the saved file.
        assertTrue(shown.sameAs(jpeg));

        preview.findViewById(R.id.back).performClick();
        next(preview, MainActivity.class);
    }

    @Test
    public void colourFromListThenFromPickerReachesSticker() {
        NameOnCakeListActivity cake = open();
        View sticker = cake.findViewById(R.id.stickerview);
        View list = cake.findViewById(R.id.recyclerview);
        // Position 0 carries the tick when the screen opens, and nothing is blue yet.
        assertEquals(0, ticked(list));
        assertEquals(0, count(shot(sticker), Color.BLUE));
        // Swatch 5 draws the name in blue and moves the tick to position 5.
        tap(list, 5);
        assertTrue(count(shot(sticker), Color.BLUE) > 500);
        assertEquals(5, ticked(list));

        cake.findViewById(R.id.picker).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idle so the dialog's views are laid out and have a size before the touch event.
        shadowOf(Looper.getMainLooper()).idle();
        View wheel = wheel(picker.getWindow().getDecorView());
        long t = SystemClock.uptimeMillis();
        // A single down event at the wheel's right edge, half way down, picks a colour; the test
        // then expects red.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() - 1, wheel.getHeight() / 2f, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap red = shot(sticker);
        assertTrue(count(red, Color.RED) > 500);
        assertEquals(0, count(red, Color.BLUE));
        // A colour from the picker ticks no swatch, so ticked returns -1.
        assertEquals(-1, ticked(list));
    }

    @Test
    public void fontFromStyleDialogAndTextFromNameDialogReachSticker() {
        NameOnCakeListActivity cake = open();
        View sticker = cake.findViewById(R.id.stickerview);
        Bitmap before = shot(sticker);
        cake.findViewById(R.id.stylebtn).performClick();
        Dialog style = ShadowDialog.getLatestDialog();
        assertTrue(style.isShowing());
        View fonts = style.findViewById(R.id.stylerecyclerview);
        // Each font row previews the person's name.
        assertEquals("Anna", name(row(fonts, 1)));
        // Picking a font closes the dialog and changes how the sticker draws.
        row(fonts, 1).findViewById(R.id.stylellay).performClick();
        assertFalse(style.isShowing());
        Bitmap font = shot(sticker);
        assertFalse(font.sameAs(before));

        cake.findViewById(R.id.mtextbtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.editnametext);
        text.setText("Zed");
        // Cancel keeps the old text, so the sticker draws exactly as before.
        dialog.findViewById(R.id.dcancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shot(sticker).sameAs(font));
        // The same dialog and EditText are used after reopening, so the screen keeps a single name
        // dialog.
        cake.findViewById(R.id.mtextbtn).performClick();
        text.setText("Bob");
        dialog.findViewById(R.id.ddone).performClick();
        assertFalse(dialog.isShowing());
        Bitmap bob = shot(sticker);
        assertFalse(bob.sameAs(font));
        // Black is the sticker's colour already: the swatch keeps the new text and the font.
        tap(cake.findViewById(R.id.recyclerview), 0);
        assertTrue(shot(sticker).sameAs(bob));
        cake.findViewById(R.id.stylebtn).performClick();
        // The style list, read through the same views as before, now previews the new text.
        assertEquals("Bob", name(row(fonts, 0)));
    }

    /**
     * Opens the sticker screen directly, with the extras the cake list would send.
     */
    private static NameOnCakeListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NameOnCakeListActivity.class)
                .putExtra("imgname", R.drawable.cake2).putExtra("personname", "Anna");
        return Robolectric.buildActivity(NameOnCakeListActivity.class, intent).setup().get();
    }

    /**
     * Asserts the class of the started screen, then builds and sets up that screen from the
     * intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(View recycler, int i) {
        // Idle first: without a layout pass findViewHolderForAdapterPosition returns null, and
        // itemView would throw NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) recycler).findViewHolderForAdapterPosition(i).itemView;
    }

    private static void tap(View recycler, int i) {
        row(recycler, i).performClick();
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.stylename)).getText().toString();
    }

    /**
     * Returns the first of positions 0 to 9 whose check image has a drawable, or -1; a position
     * past 9 or not laid out is never found.
     */
    private static int ticked(View list) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 10; i++) {
            RecyclerView.ViewHolder h = ((RecyclerView) list).findViewHolderForAdapterPosition(i);
            if (h != null && ((ImageView) h.itemView.findViewById(R.id.check)).getDrawable() != null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Depth-first search of a view tree for the ColorPickerView; returns null if there is none.
     */
    private static View wheel(View v) {
        if (v instanceof ColorPickerView) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = wheel(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its size; the view must already be laid out
     * with a nonzero size.
     */
    private static Bitmap shot(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Counts pixels whose red, green and blue differences from c add up to under 90, ignoring
     * alpha. For c = red (255,0,0), a pixel (200,20,10) gives 55+20+10 = 85 and counts, while
     * (160,0,0) gives 95 and does not.
     */
    private static int count(Bitmap b, int c) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int p = b.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(c)) + Math.abs(Color.green(p) - Color.green(c))
                        + Math.abs(Color.blue(p) - Color.blue(c)) < 90) {
                    n++;
                }
            }
        }
        return n;
    }
}
