/*
 * Supplies the three pages of a ViewPager, with a song fragment at position 0, a photo fragment at
 * 1 and a video fragment at 2. A new fragment is created on every getItem call.
 */
package com.telnodor.stabirthdaysongname.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telnodor.stabirthdaysongname.frgment.PhotoFragment;
import com.telnodor.stabirthdaysongname.frgment.SongFragment;
import com.telnodor.stabirthdaysongname.frgment.VideoFragment;

public class PagerViewAdapter extends FragmentPagerAdapter {
    /**
     * Static flag shared by every instance. getItem sets it to 1 when it builds page 0 or page 2,
     * and nothing here resets it to 0.
     */
    public static int loadAds = 0;

    public PagerViewAdapter(FragmentManager fm) {
        super(fm);
    }

    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                loadAds = 1;
                return new SongFragment();
            case 1:
                return new PhotoFragment();
            case 2:
                loadAds = 1;
                return new VideoFragment();
            default:
                return null;
        }
    }

    public int getCount() {
        return 3;
    }
}
