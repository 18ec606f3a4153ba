/*
 * Hosts three saved-content pages in a ViewPager, with song, photo and video buttons above it.
 * Each button jumps to a fixed page index. Any page selection, by tap or by swipe, calls change to
 * swap the three button images so the current page's button shows its pressed drawable. The share
 * button is hidden, back simply finishes, and opening the screen resets SplashActivity.checkAds to
 * 0.
 */
package com.telnodor.stabirthdaysongname;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.telnodor.stabirthdaysongname.adapter.PagerViewAdapter;
import com.telnodor.stabirthdaysongname.util.HelperResizer;

public class SavedActivity extends AppCompatActivity {
    ImageView back, share, song, photo, video;
    View view, view1;
    TextView textView;
    ViewPager viewPager;
    PagerViewAdapter pagerViewAdapter;
    public final Activity context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        // Static flag shared with SplashActivity, which sets it to 1 in its own onCreate.
        SplashActivity.checkAds = 0;
        back = findViewById(R.id.back);
        share = findViewById(R.id.share);
        textView = findViewById(R.id.headertext);
        song = findViewById(R.id.song);
        photo = findViewById(R.id.photo);
        video = findViewById(R.id.video);
        view = findViewById(R.id.header);
        view1 = findViewById(R.id.operation);
        viewPager = findViewById(R.id.fragment_container);

        textView.setText("My Creation");
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/20.ttf");
        textView.setTypeface(typeface);

        // GONE rather than INVISIBLE, so the hidden button takes no space in the header.
        share.setVisibility(View.GONE);

        pagerViewAdapter = new PagerViewAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerViewAdapter);
        // The offscreen limit equals the page count, so the pager keeps every page's fragment
        // alive instead of dropping pages far from the current one.
        viewPager.setOffscreenPageLimit(pagerViewAdapter.getCount());

        setsize();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indexes 0, 1 and 2 are the song, photo and video pages, matching the cases in
                // change.
                viewPager.setCurrentItem(0);
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                change(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setsize() {
        HelperResizer.getheightandwidth(context);

        HelperResizer.setHeight(context, view, 150);
        HelperResizer.setHeight(context, view1, 120);
        HelperResizer.setSize(back, 76, 76);
        HelperResizer.setSize(song, 360, 112);
        HelperResizer.setSize(photo, 360, 112);
        HelperResizer.setSize(video, 360, 112);

        HelperResizer.setMargin(viewPager, 0, 50, 0, 0);

    }

    /**
     * Any index other than 0, 1 or 2 leaves all three images unchanged. change runs only on page
     * selection, so until the first selection the images come from the layout.
     */
    private void change(int num) {
        if (num == 0) {
            song.setImageResource(R.drawable.song_press_button);
            photo.setImageResource(R.drawable.photo_button);
            video.setImageResource(R.drawable.video_button);
        }
        if (num == 1) {
            song.setImageResource(R.drawable.song_button);
            photo.setImageResource(R.drawable.photo_press_button);
            video.setImageResource(R.drawable.video_button);
        }
        if (num == 2) {
            song.setImageResource(R.drawable.song_button);
            photo.setImageResource(R.drawable.photo_button);
            video.setImageResource(R.drawable.video_press_button);
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
