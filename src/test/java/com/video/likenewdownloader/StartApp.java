/*
 * Starts the launcher with external storage set to ./storage/emulated/0. It prints each tab's
 * label, its placeholder when visible, and the names its grid yields. AppTest reuses names and
 * tapEach to read grids. tapEach binds each adapter position into a fresh holder, clicks it, and
 * collects the intent that click started for result.
 */
package com.video.likenewdownloader;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.likenewdownloader.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start example: starts the launcher under Robolectric, with external storage at
 * ./storage/emulated/0, and prints the files that each tab's grid shows, or its placeholder.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // The relative path is made absolute against the working directory before the launcher
        // reads storage.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("storage/emulated/0").toAbsolutePath());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        print(activity, R.id.tab_watched, R.id.recycler_video_list, R.id.watched_videos_empty);
        print(activity, R.id.tab_downloaded, R.id.recycler_video_list_downloaded, R.id.downloaded_videos_empty);
    }

    private static void print(MainActivity activity, int tabId, int gridId, int emptyId) {
        System.out.println(((TextView) activity.findViewById(tabId)).getText() + ":");
        TextView empty = activity.findViewById(emptyId);
        // The placeholder is printed only while visible. An empty grid then adds nothing, because
        // the names loop has no items.
        if (empty.getVisibility() == View.VISIBLE) {
            System.out.println("  " + empty.getText());
        }
        for (String name : names(tapEach(activity, gridId))) {
            System.out.println("  " + name);
        }
    }

    /** The file names that the viewer intents carry. */
    public static List<String> names(List<IntentForResult> taps) {
        List<String> names = new ArrayList<>();
        for (IntentForResult tap : taps) {
            // Collects null for an intent that lacks the name extra.
            names.add(tap.intent.getStringExtra("tag_file_name"));
        }
        return names;
    }

    /** Binds and taps each item of the grid, and returns what the taps start. */
    public static List<IntentForResult> tapEach(MainActivity activity, int gridId) {
        RecyclerView grid = activity.findViewById(gridId);
        List<IntentForResult> taps = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // A new holder of view type 0 is created for every position, so items that the grid
            // has not laid out on screen are tapped too.
            RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(holder, i);
            holder.itemView.performClick();
            // Assumes each click starts exactly one activity for result, so the list's order
            // matches the adapter positions.
            taps.add(shadowOf(activity).getNextStartedActivityForResult());
        }
        return taps;
    }
}
