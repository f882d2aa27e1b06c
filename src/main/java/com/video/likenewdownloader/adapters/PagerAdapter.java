/*
 * Supplies a view pager with two fragments built elsewhere, handing back the same instances passed
 * to the constructor instead of creating new ones. The tab count comes from the caller and does
 * not depend on how many fragments are held.
 */
package com.video.likenewdownloader.adapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.video.likenewdownloader.fragments.BaseFragment;
import com.video.likenewdownloader.fragments.DownloadedVideosFragment;
import com.video.likenewdownloader.fragments.WatchedVideosFragment;

public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    private WatchedVideosFragment tab1;
    private DownloadedVideosFragment tab2;

    public PagerAdapter(FragmentManager fm, int NumOfTabs, WatchedVideosFragment tab1, DownloadedVideosFragment tab2) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.tab1 = tab1;
        this.tab2 = tab2;
    }

    @Override
    public BaseFragment getItem(int position) {
        // Position 0 gives the watched list and 1 the downloaded list; any other position yields
        // null.
        switch (position) {
            case 0:
                return tab1;
            case 1:
                return tab2;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
