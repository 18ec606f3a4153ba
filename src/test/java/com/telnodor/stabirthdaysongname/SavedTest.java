/*
 * Robolectric tests for the saved-items screen. They write small files into the song, photo and
 * video folders under the app's external files directory and start SavedActivity. They then check
 * that each list shows its folder newest first and that tapping an item starts the right screen
 * with that file's path. A second test clicks each tab and checks which pager page shows and which
 * tab images are pressed.
 */
package com.telnodor.stabirthdaysongname;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SavedTest {

    /**
     * Writes an 8x8 JPEG and returns its file, even for .mp3 and .mp4 names, so only the name,
     * folder and modification time matter to the lists.
     */
    private File save(String folder, String name) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "BirthdaySongVideoMaker/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void assertOpens(Activity from, Class<?> screen, String extra, File file) {
        // Each call consumes one recorded start, so the same intent is never checked twice.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(file.getPath(), next.getStringExtra(extra));
    }

    private static void assertListed(ListView list, String... names) {
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((com.telnodor.stabirthdaysongname.model.SongModel) list.getAdapter().getItem(i)).getName());
        }
    }

    @Test
    public void listsEachKindAndOpensIt() throws IOException {
        File anna = save("SavedSong", "Anna.mp3");
        File john = save("SavedSong", "John.mp3");
        // John is made one second newer, so a newest-first list shows John.mp3 before Anna.mp3
        // whatever order the files were written in.
        john.setLastModified(anna.lastModified() + 1000);
        File photo1 = save("SavedPhoto", "IMG_1.jpg");
        File photo2 = save("SavedPhoto", "IMG_2.jpg");
        photo2.setLastModified(photo1.lastModified() + 1000);
        File video1 = save("SavedVideo", "John.mp4");
        File video2 = save("SavedVideo", "John1.mp4");
        video2.setLastModified(video1.lastModified() + 1000);

        SavedActivity saved = Robolectric.buildActivity(SavedActivity.class).setup().get();
        // Runs main-thread work still queued after setup before any list is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView songs = saved.findViewById(R.id.songlist);
        assertListed(songs, "John.mp3", "Anna.mp3");
        // Position 1 in the newest-first list is Anna.mp3, the older file.
        songs.performItemClick(null, 1, 1);
        Intent play = shadowOf(saved).getNextStartedActivity();
        assertEquals(PlaySongActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(anna.getPath(), play.getStringExtra("musicpath"));
        assertEquals("Anna.mp3", play.getStringExtra("personname"));
        // personname keeps the extension, while personname1 carries the name without it.
        assertEquals("Anna", play.getStringExtra("personname1"));

        RecyclerView photos = saved.findViewById(R.id.photolist);
        // A RecyclerView creates view holders only after measure and layout; without these calls
        // findViewHolderForAdapterPosition gives null.
        photos.measure(1000, 1000);
        photos.layout(0, 0, 1000, 1000);
        assertEquals(2, photos.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = photos.findViewHolderForAdapterPosition(1);
        row.itemView.findViewById(R.id.photolay).performClick();
        assertOpens(saved, PhotoPreviewActivity.class, "photopath", photo1);
        // A width of 8 shows the thumbnail was decoded from the 8x8 fixture file.
        assertEquals(8, ((android.graphics.drawable.BitmapDrawable) ((ImageView) row.itemView.findViewById(R.id.photoimg))
                .getDrawable()).getBitmap().getWidth());

        ListView videos = saved.findViewById(R.id.savedvideolist);
        assertListed(videos, "John1.mp4", "John.mp4");
        videos.performItemClick(null, 0, 0);
        assertOpens(saved, VideoWithSongActivity.class, "videopath", video2);
    }

    @Test
    public void tabsSwitchPagesAndTheirImagesFollow() {
        SavedActivity saved = Robolectric.buildActivity(SavedActivity.class).setup().get();
        ViewPager pager = saved.findViewById(R.id.fragment_container);
        int[] tabs = {R.id.song, R.id.photo, R.id.video};
        int[] pressed = {R.drawable.song_press_button, R.drawable.photo_press_button, R.drawable.video_press_button};
        int[] normal = {R.drawable.song_button, R.drawable.photo_button, R.drawable.video_button};
        // Pages are visited in the order 2, 1, 0, so each click asks for a page other than the one
        // the previous click opened.
        for (int page : new int[]{2, 1, 0}) {
            saved.findViewById(tabs[page]).performClick();
            assertEquals(page, pager.getCurrentItem());
            for (int tab = 0; tab < tabs.length; tab++) {
                ImageView image = saved.findViewById(tabs[tab]);
                // The chosen tab must show its pressed drawable and the others their normal one,
                // compared by the resource each drawable was created from.
                assertEquals((tab == page ? pressed : normal)[tab],
                        shadowOf(image.getDrawable()).getCreatedFromResId());
            }
        }
    }
}
