/*
 * Tests the photo-frame feature. A photo from the gallery or the camera goes through the crop
 * screen and a frame list to the frame screen, where effects change it; done saves a JPEG and
 * opens the preview. Every test image is a solid colour, so expected pixels can be worked out per
 * channel and compared within a tolerance by assertColor. A MediaStore shadow decodes real image
 * data, and the FileProvider cache is cleared before each test because each test gets new folders.
 * The last test runs the filter classes on their own, on 40x40 bitmaps.
 */
package com.telnodor.stabirthdaysongname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.telnodor.stabirthdaysongname.effect.Effect;
import com.telnodor.stabirthdaysongname.subfilters.BrightnessSubFilter;
import com.telnodor.stabirthdaysongname.subfilters.ColorOverlaySubFilter;
import com.telnodor.stabirthdaysongname.subfilters.ContrastSubFilter;
import com.telnodor.stabirthdaysongname.subfilters.Filter;
import com.telnodor.stabirthdaysongname.subfilters.SaturationSubFilter;
import com.telnodor.stabirthdaysongname.subfilters.VignetteSubFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoFrameTest.DecodingMedia.class)
public class PhotoFrameTest {
    /** Robolectric's MediaStore returns a blank bitmap; decode the image as the platform does. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        /**
         * Replaces getBitmap so an image read by content or file URI decodes to its real pixels.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            try (InputStream in = cr.openInputStream(url)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Colour of every test photo; its channels are red 64, green 80 and blue 96, and the expected
     * effect results below are built from these.
     */
    static final int PHOTO = 0xFF405060;

    @Before
    public void forgetOtherTestsFolders() throws Exception {
        // FileProvider keeps the roots it resolved in a static map; each test has new folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so access has to be opened before it can be read.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void galleryPhotoIsCroppedFramedBrightenedSavedAndShared() throws Exception {
        CreatePhotoActivity create = createPhoto();
        create.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        // Twice as tall as it is wide, so a quarter turn shows up as swapped sides.
        Bitmap tall = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
        tall.eraseColor(PHOTO);
        save(tall, source, Bitmap.CompressFormat.PNG);
        PhotoFrameActivity frame = toFrame(create, pick, new Intent().setData(Uri.fromFile(source)));
        // The crop writes ABCD.png in external storage and passes that path on as KEY1.
        File cropped = new File(Environment.getExternalStorageDirectory(), "ABCD.png");
        assertEquals(cropped.getPath(), frame.getIntent().getStringExtra("KEY1"));
        Bitmap turned = BitmapFactory.decodeFile(cropped.getPath());
        // 40 wide by 20 high: the refresh click in toFrame turned the 20x40 picture by a quarter.
        assertEquals(40, turned.getWidth());
        assertEquals(20, turned.getHeight());

        tapEffect(frame, 4); // brightness +30
        File savedDir = new File(frame.getExternalFilesDir(""), "BirthdaySongVideoMaker/SavedPhoto");
        // Removing the empty save folder checks that done creates it again.
        savedDir.delete();
        assertFalse(savedDir.exists());
        frame.findViewById(R.id.framedonebtn).performClick();
        // Done deletes the crop file.
        assertFalse(cropped.exists());
        File[] saved = savedDir.listFiles();
        // Exactly one JPEG is saved.
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // Brightness +30 on each channel turns 64, 80, 96 into 94, 110, 126, which is 0x5E6E7E; a
        // tolerance of 6 absorbs JPEG loss.
        assertColor(0xFF5E6E7E, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2), 6);
        assertColor(0xFFFFFFFF, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 4), 6); // white, not black, above the photo

        Intent next = shadowOf(frame).getNextStartedActivity();
        assertEquals(saved[0].getPath(), next.getStringExtra("photopath"));
        // photopath and the boolean extra are passed on to the preview.
        assertTrue(next.getBooleanExtra("boolean", false));
        PhotoPreviewActivity preview = next(next, PhotoPreviewActivity.class);
        assertNotNull(((ImageView) preview.findViewById(R.id.imgpreview)).getDrawable());
        preview.findViewById(R.id.share).performClick();
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content URI under the package name's authority, pointing at the
        // saved file's name inside SavedPhoto.
        assertEquals("content://" + preview.getPackageName(), stream.getScheme() + "://" + stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/SavedPhoto/" + saved[0].getName()));
    }

    @Test
    public void cameraPhotoClearEffectRestoresOriginalAndDoneDeletesCapture() throws Exception {
        CreatePhotoActivity create = createPhoto();
        create.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(create).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Camera output goes to a content URI under the package name; the file behind it is at
        // CreatePhotoActivity.currentPhotoPath, which the camera click sets.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://" + create.getPackageName(), output.getScheme() + "://" + output.getAuthority());
        File photo = new File(CreatePhotoActivity.currentPhotoPath);
        // The test writes the captured image to that path itself before answering the request.
        save(solid(PHOTO), photo, Bitmap.CompressFormat.JPEG);
        // No result data is passed, because the photo is already at that path.
        PhotoFrameActivity frame = toFrame(create, capture, null);

        View shown = frame.findViewById(R.id.stickerview1);
        tapEffect(frame, 1); // colour overlay 100 x (.7, 0, 1)
        // The overlay adds 70, 0 and 100, so 64, 80, 96 become 134, 80, 196, which is 0x8650C4.
        assertColor(0xFF8650C4, centre(shown), 6);
        frame.findViewById(R.id.cleareffect).performClick();
        // Clearing the effects brings the centre back to the photo's own colour.
        assertColor(PHOTO, centre(shown), 6);

        assertTrue(photo.exists());
        frame.findViewById(R.id.framedonebtn).performClick();
        // Done deletes the camera capture.
        assertFalse(photo.exists());
    }

    @Test
    public void cropThatCannotBeWrittenAndPhotoThatCannotBeReadAreRefusedWithAToast() throws Exception {
        CreatePhotoActivity create = createPhoto();
        create.findViewById(R.id.gallery).performClick();
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        save(solid(PHOTO), source, Bitmap.CompressFormat.PNG);
        // A folder sitting at the crop's output path makes writing the crop fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ABCD.png").mkdirs()); // not writable as a file
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(source)));
        CropImgActivity crop = next(shadowOf(create).getNextStartedActivity(), CropImgActivity.class);
        crop.findViewById(R.id.done).performClick();
        // The crop outcome arrives later, so the test polls until the toast has been shown.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        // After the failure no screen opens.
        assertNull(shadowOf(crop).getNextStartedActivity());

        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(text.toPath(), "not a photo".getBytes());
        // Opening the frame screen on a file that is not an image shows a second toast and
        // finishes the screen.
        PhotoFrameActivity frame = Robolectric.buildActivity(PhotoFrameActivity.class,
                new Intent().putExtra("KEY1", text.getPath()).putExtra("imgname", R.drawable.f02)).setup().get();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(frame.isFinishing());
    }

    @Test
    public void subFiltersChangePixelsAsNamed() {
        // 100, 140 and 160 plus 30 each give 130, 170 and 190.
        assertEquals(0xFF82AABE, run(0xFF648CA0, new BrightnessSubFilter(30)));
        // Contrast 2 keeps 128 fixed and doubles each channel's distance from it: 100, 140, 160
        // become 72, 152, 192.
        assertEquals(0xFF4898C0, run(0xFF648CA0, new ContrastSubFilter(2f)));
        // The overlay adds depth times each factor: 40+70, 50+0 and 80+50 give 110, 50 and 130.
        assertEquals(0xFF6E3282, run(0xFF283250, new ColorOverlaySubFilter(100, .7f, 0f, .5f)));
        // Saturation moves each channel away from the grey (128.15) of 120/130/140.
        assertColor(0xFF708498, run(0xFF78828C, new SaturationSubFilter(2f)), 1);

        // Steps run in the order added: 100+30=130 then 128+2*2=132; the other way 72+30=102.
        assertEquals(0xFF848484, run(0xFF646464, new BrightnessSubFilter(30), new ContrastSubFilter(2f)));
        assertEquals(0xFF666666, run(0xFF646464, new ContrastSubFilter(2f), new BrightnessSubFilter(30)));

        Filter vignette = new Filter();
        // Strength 200, applied to a white square.
        vignette.addSubFilter(new VignetteSubFilter(RuntimeEnvironment.getApplication(), 200));
        Bitmap out = vignette.processFilter(solid(0xFFFFFFFF));
        // The centre of the 40x40 square stays white while the corner darkens, its blue dropping
        // below 100.
        assertEquals(0xFFFFFFFF, out.getPixel(20, 20));
        assertTrue((out.getPixel(0, 0) & 0xFF) < 100);
    }

    /**
     * Chains the steps into one Filter in the given order and reads a single pixel; a solid input
     * makes every pixel the same for these uniform steps.
     */
    private static int run(int colour, Effect... steps) {
        Filter filter = new Filter();
        for (Effect step : steps) {
            filter.addSubFilter(step);
        }
        return filter.processFilter(solid(colour)).getPixel(5, 5);
    }

    /**
     * Reaches the photo screen by the same button home uses.
     */
    private static CreatePhotoActivity createPhoto() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.photobtn).performClick();
        return next(shadowOf(home).getNextStartedActivity(), CreatePhotoActivity.class);
    }

    /** Answers the picker, turns the photo a quarter, crops the whole of it and taps the second frame. */
    private static PhotoFrameActivity toFrame(CreatePhotoActivity create, Intent request, Intent data)
            throws Exception {
        // Delivers the result as if the picker or camera had returned, which starts the crop
        // screen.
        shadowOf(create).receiveResult(request, Activity.RESULT_OK, data);
        CropImgActivity crop = next(shadowOf(create).getNextStartedActivity(), CropImgActivity.class);
        crop.findViewById(R.id.refresh).performClick();
        crop.findViewById(R.id.done).performClick();
        // Done's outcome arrives later; peek waits without removing the intent that the next line
        // consumes.
        waitFor(() -> shadowOf(crop).peekNextStartedActivity() != null);
        FrameListActivity list = next(shadowOf(crop).getNextStartedActivity(), FrameListActivity.class);
        // Idle so the frame list lays out its rows before a holder is looked up.
        idle();
        RecyclerView frames = list.findViewById(R.id.framelist);
        // Position 1 is frame f02, which is checked below.
        frames.findViewHolderForAdapterPosition(1).itemView.performClick();
        PhotoFrameActivity frame = next(shadowOf(list).getNextStartedActivity(), PhotoFrameActivity.class);
        assertEquals(R.drawable.f02, frame.getIntent().getIntExtra("imgname", 0));
        idle();
        return frame;
    }

    private static void tapEffect(PhotoFrameActivity frame, int index) {
        // The effects list is laid out only after the button click, so idle before looking up its
        // rows.
        frame.findViewById(R.id.effectbtn).performClick();
        idle();
        RecyclerView effects = frame.findViewById(R.id.stylerecyclerview);
        effects.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    private static <T extends Activity> T next(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Draws the view into a bitmap and returns the middle pixel.
     */
    private static int centre(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static Bitmap solid(int colour) {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    /**
     * Quality 100; PNG ignores the setting, while JPEG still loses a little, which is why colour
     * checks use tolerances.
     */
    private static void save(Bitmap b, File f, Bitmap.CompressFormat format) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(format, 100, out);
        }
    }

    /**
     * Checks blue, green and red (shifts 0, 8 and 16) one at a time, each within the tolerance;
     * alpha is not compared, and the actual colour in hex is the failure message.
     */
    private static void assertColor(int expected, int actual, int tolerance) {
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(Integer.toHexString(actual), expected >> shift & 0xFF, actual >> shift & 0xFF, tolerance);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tries up to 200 times with 50 ms sleeps, about 10 s, idling the looper each time so posted
     * results run; fails if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
