// Stand-in for the device's media parser, which Robolectric has not: a shadow of
// MediaMetadataRetriever that reports a video track when the file holds an MP4 video handler box
// ("hdlr", 8 bytes, then "vide"). src/test/resources/robolectric.properties names it.
package com.video.likenewdownloader.shadows;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

@Implements(MediaMetadataRetriever.class)
public class ShadowMediaMetadataRetriever {
    private static final Pattern VIDEO_HANDLER = Pattern.compile("hdlr.{8}vide", Pattern.DOTALL);
    private boolean hasVideo;

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        try {
            String bytes = new String(Files.readAllBytes(Paths.get(uri.getPath())), StandardCharsets.ISO_8859_1);
            hasVideo = VIDEO_HANDLER.matcher(bytes).find();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        return keyCode == MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO && hasVideo ? "yes" : null;
    }
}
