/*
 * Builds the two tab fragments once and hands them to a PagerAdapter with a count of 2. A click on
 * either tab button moves the pager, and each page change disables the button of the page now
 * shown. The fragments stay in fields so that a RESULT_OK answer to request code 345 can make both
 * reload their lists.
 */
package com.video.likenewdownloader.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.video.likenewdownloader.R;
import com.video.likenewdownloader.adapters.PagerAdapter;
import com.video.likenewdownloader.fragments.DownloadedVideosFragment;
import com.video.likenewdownloader.fragments.WatchedVideosFragment;

/**
 * The launcher: the watched and downloaded tabs in a ViewPager, switched by the buttons that name
 * them; the current tab's button is disabled.
 */
public class MainActivity extends BaseActivity {
    /**
     * Kept so that onActivityResult reaches the same instances the pager shows, not new ones.
     */
    private WatchedVideosFragment mWatchedFragment;
    private DownloadedVideosFragment mDownloadedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mWatchedFragment = new WatchedVideosFragment();
        mDownloadedFragment = new DownloadedVideosFragment();

        final ViewPager pager = findViewById(R.id.pager);
        final View watchedTab = findViewById(R.id.tab_watched);
        final View downloadedTab = findViewById(R.id.tab_downloaded);
        // The click and page listeners below assume that index 0 is the watched tab and index 1
        // the downloaded tab.
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), 2, mWatchedFragment, mDownloadedFragment));

        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any view other than watchedTab selects page 1, so only the two tab buttons
                // should share this listener.
                pager.setCurrentItem(view == watchedTab ? 0 : 1);
            }
        };
        watchedTab.setOnClickListener(tabListener);
        downloadedTab.setOnClickListener(tabListener);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For position 1 the watched button is enabled and the downloaded button disabled,
                // so exactly one of the two is disabled.
                watchedTab.setEnabled(position != 0);
                downloadedTab.setEnabled(position != 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 345 is the viewer, which answers RESULT_OK once it has saved a video.
        if (requestCode == 345 && resultCode == RESULT_OK) {
            // Both lists are reloaded. Any other result code, such as RESULT_CANCELED, leaves them
            // as they were, even if a file was already written.
            mWatchedFragment.notifyDataHasChanged();
            mDownloadedFragment.notifyDataHasChanged();
        }
    }
}
