/*
 * Robolectric tests that drive MainActivity and ViewVideoActivity through real files. Each test
 * writes videos under WATCHED or PATH with write, starts the launcher, and reads a grid by tapping
 * every item through StartApp.tapEach. It then checks the intents, tab states, placeholders and
 * saved bytes. removeFiles runs after every test and deletes what was written, along with copies
 * the app made, so no test sees another's files.
 */
package com.video.likenewdownloader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.video.likenewdownloader.activities.MainActivity;
import com.video.likenewdownloader.activities.ViewVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.video.likenewdownloader.StartApp.names;
import static com.video.likenewdownloader.StartApp.tapEach;
import static com.video.likenewdownloader.fragments.DownloadedVideosFragment.PATH;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * A relative path, so the files land under the test's working directory.
     */
    private static final String WATCHED = "storage/emulated/0/Android/data/video.like/cache/kk/temp/kk_v_cache/";
    /**
     * Content that the ShadowMediaMetadataRetriever pattern matches as a video track. Plain text
     * such as notes.txt does not match.
     */
    private static final byte[] VIDEO = "\0\0\0\41hdlr\0\0\0\0\0\0\0\0vide".getBytes(ISO_8859_1);
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time. write fills
     * it and removeFiles reads it.
     */
    private final List<File> created = new ArrayList<>();

    private void write(String path, byte[] bytes) throws IOException {
        File file = new File(path);
        // Creates any missing folders first, such as the sub folder needed for inner.mp4.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        created.add(file);
    }

    /** Removes what the tests wrote, with the app's renamed or saved copies and the folders left empty. */
    @After
    public void removeFiles() {
        // The viewer's saved copy is not made by write, so it is added here by hand.
        created.add(new File(PATH + "clip.mp4"));
        for (File file : created) {
            file.delete();
            // Also removes a copy of the file with .mp4 appended. For example, "loose" is listed
            // as "loose.mp4" in extensionlessVideoIsListedUnderItsNewName.
            new File(file.getPath() + ".mp4").delete();
            // Climbs the parent folders and deletes each one. delete fails on a folder that still
            // holds files, which ends the loop. The loop also ends when getParentFile of the top
            // relative folder returns null.
            for (File dir = file.getParentFile(); dir != null && dir.delete(); dir = dir.getParentFile()) {
            }
        }
    }

    private static ViewVideoActivity openViewer(Intent intent) {
        // setup takes the activity through creation and on to resume, so the VideoView has already
        // started when the test gets it.
        return Robolectric.buildActivity(ViewVideoActivity.class, intent).setup().get();
    }

    @Test
    public void tabsSwitchByName() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The click moves the pager to page 1, and the page listener then disables the downloaded
        // button and enables the watched one.
        activity.findViewById(R.id.tab_downloaded).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.tab_watched).isEnabled());
        assertFalse(activity.findViewById(R.id.tab_downloaded).isEnabled());
    }

    @Test
    public void watchedTabListsLooseAndSubfolderVideosOnly() throws IOException {
        write(WATCHED + "clip.mp4", VIDEO);
        // A video in a subfolder is listed by its own name, "inner.mp4", not its relative path.
        write(WATCHED + "sub/inner.mp4", VIDEO);
        write(WATCHED + "notes.txt", "no video here".getBytes(ISO_8859_1));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        List<String> names = names(tapEach(activity, R.id.recycler_video_list));
        assertTrue(names.containsAll(List.of("clip.mp4", "inner.mp4")));
        assertFalse(names.contains("notes.txt"));
        assertEquals(View.GONE, activity.findViewById(R.id.watched_videos_empty).getVisibility());
    }

    @Test
    public void emptyDownloadedTabShowsPlaceholderAndHidesGrid() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Relies on PATH holding no files, which removeFiles keeps true between tests.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloaded_videos_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_video_list_downloaded).getVisibility());
    }

    @Test
    public void glideLoadsTheThumbnail() throws IOException {
        write(WATCHED + "clip.mp4", VIDEO);
        RecyclerView grid = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.recycler_video_list);
        // Glide stores this tag on a view it has a load target for, so its presence on the first
        // cell shows a thumbnail load was started.
        assertNotNull(grid.getChildAt(0).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    @Test
    public void tapOpensViewerForResultWithExtras() throws IOException {
        write(WATCHED + "clip.mp4", VIDEO);
        // Each grid needs at least one item so that get(0) on both tap lists succeeds.
        write(PATH + "saved.mp4", VIDEO);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        IntentForResult watched = tapEach(activity, R.id.recycler_video_list).get(0);
        assertEquals(345, watched.requestCode);
        assertEquals(ViewVideoActivity.class.getName(), watched.intent.getComponent().getClassName());
        // The path extra holds the absolute form, while tag_file_path keeps the relative path as
        // written.
        assertEquals(new File(WATCHED + "clip.mp4").getAbsolutePath(), watched.intent.getStringExtra("tag_file_path_absalute"));
        assertEquals(WATCHED + "clip.mp4", watched.intent.getStringExtra("tag_file_path"));
        assertEquals("clip.mp4", watched.intent.getStringExtra("tag_file_name"));
        // The watched tap carries no such extra at all, so the viewer's default of false keeps
        // Save visible.
        assertFalse(watched.intent.hasExtra("tag_from_where_opened"));

        IntentForResult downloaded = tapEach(activity, R.id.recycler_video_list_downloaded).get(0);
        assertEquals(345, downloaded.requestCode);
        assertTrue(downloaded.intent.getBooleanExtra("tag_from_where_opened", false));
    }

    @Test
    public void viewerPlaysTheFileAndSavesOnlyWhenOpenedFromWatched() throws IOException {
        write(WATCHED + "clip.mp4", VIDEO);
        write(PATH + "saved.mp4", VIDEO);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Intent intent = tapEach(activity, R.id.recycler_video_list).get(0).intent;
        ViewVideoActivity viewer = openViewer(intent);

        ShadowVideoView video = shadowOf((VideoView) viewer.findViewById(R.id.video_view));
        assertEquals(intent.getStringExtra("tag_file_path_absalute"), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        viewer.findViewById(R.id.btn_save).performClick();
        // The copy is named after tag_file_name inside PATH and holds the same bytes.
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(PATH + "clip.mp4").toPath()));
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals("Video saved", ShadowToast.getTextOfLatestToast());

        Intent fromDownloaded = tapEach(activity, R.id.recycler_video_list_downloaded).get(0).intent;
        assertEquals(View.GONE, openViewer(fromDownloaded).findViewById(R.id.btn_save).getVisibility());
    }

    @Test
    public void savedVideoShowsInDownloadedTabOnlyAfterResultOk() throws IOException {
        write(WATCHED + "clip.mp4", VIDEO);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Intent intent = tapEach(activity, R.id.recycler_video_list).get(0).intent;
        openViewer(intent).findViewById(R.id.btn_save).performClick();

        // The file is already saved, yet RESULT_CANCELED leaves the placeholder in place. The list
        // reloads only on RESULT_OK, not just because a file appeared.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloaded_videos_empty).getVisibility());

        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycler_video_list_downloaded).getVisibility());
        // After the reload, clip.mp4 is the only file in PATH.
        assertEquals(List.of("clip.mp4"), names(tapEach(activity, R.id.recycler_video_list_downloaded)));
    }

    @Test
    public void extensionlessVideoIsListedUnderItsNewName() throws IOException {
        // Two extensionless files, one loose and one nested, go in each folder. Every listed path
        // must end in .mp4 and exist, so all four taps must point at renamed or copied files.
        write(WATCHED + "loose", VIDEO);
        write(WATCHED + "sub/nested", VIDEO);
        write(PATH + "loose", VIDEO);
        write(PATH + "sub/nested", VIDEO);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        List<IntentForResult> taps = tapEach(activity, R.id.recycler_video_list);
        taps.addAll(tapEach(activity, R.id.recycler_video_list_downloaded));
        assertEquals(4, taps.size());
        for (IntentForResult tap : taps) {
            String path = tap.intent.getStringExtra("tag_file_path_absalute");
            assertTrue(path, path.endsWith(".mp4") && new File(path).exists());
        }
    }
}
