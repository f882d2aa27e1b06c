/*
 * Plays the file named by the path extra in the VideoView as soon as it is created. A boolean
 * extra decides whether the Save button is hidden or wired to save. Save streams the file in
 * 8192-byte chunks into DownloadedVideosFragment.PATH, under the name extra. Only a completed copy
 * sets RESULT_OK, which MainActivity's onActivityResult needs before it reloads its lists.
 */
package com.video.likenewdownloader.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.video.likenewdownloader.R;
import com.video.likenewdownloader.fragments.DownloadedVideosFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays the video at tag_file_path_absalute. Opened from the watched tab, Save copies it into the
 * downloaded tab's folder under tag_file_name and answers RESULT_OK; opened from the downloaded
 * tab (tag_from_where_opened) there is no Save.
 */
public class ViewVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);
        // If the path extra is missing, the File constructor gets null and throws
        // NullPointerException before anything is shown.
        final File file = new File(getIntent().getStringExtra("tag_file_path_absalute"));

        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(file.getAbsolutePath());
        videoView.start();

        View saveButton = findViewById(R.id.btn_save);
        // The extra defaults to false when absent, which is how intents from the watched grid get
        // a working Save button.
        if (getIntent().getBooleanExtra("tag_from_where_opened", false)) {
            saveButton.setVisibility(View.GONE);
        } else {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    save(file);
                }
            });
        }
    }

    private void save(File file) {
        File dir = new File(DownloadedVideosFragment.PATH);
        // The result of mkdirs is ignored. If the folder cannot be made, opening the output stream
        // throws and the failure toast shows.
        dir.mkdirs();
        try (InputStream in = new FileInputStream(file);
             OutputStream out = new FileOutputStream(new File(dir, getIntent().getStringExtra("tag_file_name")))) {
            byte[] buffer = new byte[8192];
            int count;
            // The loop stops at end of stream, when read returns -1. An existing file with the
            // same name is overwritten.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            // Reached only after every chunk was written. An exception while opening, reading or
            // writing skips this line and the success toast.
            setResult(RESULT_OK);
            Toast.makeText(this, R.string.video_saved, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, R.string.video_not_saved, Toast.LENGTH_SHORT).show();
        }
    }
}
