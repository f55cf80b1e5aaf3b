/*
 * Writes three small files into the saved-videos folder under a temporary external storage
 * directory, then opens the saved-video player with pos 1. It checks that the player plays the
 * content URI of that file and that the close button finishes the activity. It also checks that
 * each share button starts a chooser around an ACTION_SEND intent that carries that URI with read
 * permission granted.
 */
package com.drasavik.twitter.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.drasavik.twitter.video.downloader.ShortVideo.ui.TWITERAR_PlaySavedVideoActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedVideoTest {

    private TWITERAR_PlaySavedVideoActivity activity;
    private String videoUri;

    /** Three saved videos; the host opens the one at index 1 of the folder's listing. */
    @Before
    public void openSecondVideo() throws Exception {
        // one external storage for all tests, as on a device, since FileProvider keeps its roots
        ShadowEnvironment.setExternalStorageDirectory(new File(System.getProperty("java.io.tmpdir"), "saved-video-test").toPath());
        // The external storage directory is already the temporary one, so the device-style path is
        // nested inside it.
        File folder = new File(Environment.getExternalStorageDirectory() + "/storage/emulated/0/VideoDownloader");
        folder.mkdirs();
        for (String name : new String[] {"a.mp4", "b.mp4", "c.mp4"}) {
            Files.write(new File(folder, name).toPath(), name.getBytes());
        }
        // The expected file comes from index 1 of the folder's own listing rather than assuming
        // b.mp4, since File.listFiles gives no order guarantee.
        videoUri = "content://com.drasavik.twitter.video.downloader/external/storage/emulated/0/VideoDownloader/" + folder.listFiles()[1].getName();
        // setup runs create, start and resume, so the video is already set by the time the test
        // reads it.
        activity = Robolectric.buildActivity(TWITERAR_PlaySavedVideoActivity.class, new Intent().putExtra("pos", 1)).setup().get();
    }

    @Test
    public void playsTheChosenVideoAndCloses() {
        // The shadow VideoView records the URI the activity gave it.
        assertEquals(videoUri, shadowOf(activity.videoView).getVideoURIString());
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachButtonSharesTheVideoWithReadAccess() {
        int[] buttons = {R.id.iv_send, R.id.iv_whatsapp, R.id.iv_facebook, R.id.iv_insta};
        // These are paired by index with the buttons; null means the send intent names no package,
        // so the chooser may offer any app.
        String[] packages = {null, "com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Each call takes the next started intent, so every click is checked on its own.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(videoUri, String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));
            // Masking checks only the read-grant bit and allows any other flags.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
            assertEquals(packages[i], send.getPackage());
        }
    }
}
