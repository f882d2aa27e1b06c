/*
 * Lists the videos kept under the download folder and shows them in a three-column grid, with a
 * placeholder text when there are none. onCreateView inflates the layout, then init finds the
 * views, scans the folder through initData and builds the adapter around that list, flagged as
 * opened from the downloaded tab. initData touches the views, so it must not run before
 * onCreateView. notifyDataHasChanged rescans and rebinds once init has run.
 */
package com.video.likenewdownloader.fragments;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.video.likenewdownloader.R;
import com.video.likenewdownloader.adapters.VideoListAdapter;
import com.video.likenewdownloader.managers.GridSpacingItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DownloadedVideosFragment extends BaseFragment {


    private View mView;
    private RecyclerView mRecyclerView;
    private VideoListAdapter mAdapter;
    private ArrayList<File> mVideoFiles;
    private TextView mEmptyView;

    /**
     * Computed once when the class loads, from the external storage root plus the download folder
     * name.
     */
    public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LikeeVideoDownloader/";

    /// ADS
    private UnifiedNativeAd nativeAd;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_downloaded_videos, container, false);
        init();
        return mView;
    }

    private void init() {
        mRecyclerView = mView.findViewById(R.id.recycler_video_list_downloaded);
        mEmptyView = mView.findViewById(R.id.downloaded_videos_empty);

        // The scan has to finish before the adapter is built, because the adapter keeps the list
        // reference it is given.
        initData();

        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        mAdapter = new VideoListAdapter(mVideoFiles, mActivity);
        // Makes every tap in this grid add the from-downloaded flag to the viewer intent.
        mAdapter.setFromWhereOpened(true);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 0, true));
        mRecyclerView.setAdapter(mAdapter);
    }


    public void initData() {
        mVideoFiles = getListFiles(new File(PATH), mActivity);
        if (mVideoFiles == null) {
            mVideoFiles = new ArrayList<>();
        }

        // Unlike the watched tab, this one also hides the grid when the list is empty.
        if (mVideoFiles.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks one level deep: each entry of parentDir that can be listed has its children probed,
     * and any other entry is probed itself. A file counts as video when MediaMetadataRetriever
     * reports the has-video key as "yes". Example: with clipA and sub/clipB in the folder, both
     * videos without extensions, the result is clipA.mp4 and sub/clipB.mp4 if both renames
     * succeed. Deeper folders are not searched, and the order follows listFiles, which guarantees
     * none.
     */
    public static ArrayList<File> getListFiles(File parentDir, Context context) {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File folder : files) {
                File f1 = new File(folder.getAbsolutePath());
                final File[] listFile = f1.listFiles();

                if (listFile != null) {
                    for (File file1 : listFile) {
                        try {
                            MediaMetadataRetriever historyMediaMetadataRetriever = new MediaMetadataRetriever();
                            historyMediaMetadataRetriever.setDataSource(context, Uri.fromFile(file1));
                            String hasVideo = historyMediaMetadataRetriever
                                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                            historyMediaMetadataRetriever.release();
                            if ("yes".equals(hasVideo)) {
                                // An extensionless video gets ".mp4" appended on disk; it is listed
                                // under its new name when the rename succeeded.
                                if (!file1.getName().contains(".")) {
                                    File renamed = new File(file1.getAbsolutePath() + ".mp4");
                                    if (file1.renameTo(renamed)) {
                                        file1 = renamed;
                                    }
                                }
                                inFiles.add(file1);
                            }
                        } catch (RuntimeException | IOException exception) {
                            exception.printStackTrace();
                        }
                    }
                } else {
                    // A top-level entry that cannot be listed is probed as a video itself, with
                    // the same test and rename rule as above.
                    try {
                        MediaMetadataRetriever historyMediaMetadataRetriever = new MediaMetadataRetriever();
                        historyMediaMetadataRetriever.setDataSource(context, Uri.fromFile(folder));
                        String hasVideo = historyMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                        historyMediaMetadataRetriever.release();
                        if ("yes".equals(hasVideo)) {
                            if (!folder.getName().contains(".")) {
                                File renamed = new File(folder.getAbsolutePath() + ".mp4");
                                if (folder.renameTo(renamed)) {
                                    folder = renamed;
                                }
                            }
                            inFiles.add(folder);
                        }
                    } catch (RuntimeException | IOException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
        return inFiles;
    }

    public void notifyDataHasChanged() {
        // Does nothing until init has run, since the list and the adapter are both created there.
        if (mVideoFiles != null && mAdapter != null) {
            // The list the adapter still holds is emptied first; initData then builds a fresh
            // list, which is handed to the adapter.
            mVideoFiles.clear();
            initData();
            mAdapter.setVideoFiles(mVideoFiles);
            mAdapter.notifyDataSetChanged();
        }
    }

}
