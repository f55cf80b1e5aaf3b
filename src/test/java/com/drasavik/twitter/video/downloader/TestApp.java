/*
 * Builds the app's activities under Robolectric and keeps them in step with the real network
 * threads. serve writes made-up video files and starts the local feed server, and startApp goes
 * through the launcher to the main screen and waits for both lists to load. openFeed, scrollTo and
 * waitFor run the main looper forward so that Volley responses and posted work take effect. root
 * and server are shared so that a test can stop and restart the server.
 */
package com.drasavik.twitter.video.downloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.drasavik.twitter.video.downloader.ShortVideo.ui.TKAL_MainActivity;
import com.drasavik.twitter.video.downloader.ShortVideo.ui.TWITERAR_SwipeVideoActivity;
import com.drasavik.twitter.video.downloader.activity.TWITERAR_SplashScreen;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.FeedServer;

/** Starts the app from its launcher, as a user does, on the feed server stand-in. */
final class TestApp {

    static File root;
    static HttpServer server;

    /** Made-up videos in the lists first and second, on the port of R.string.base_url. */
    static void serve(int first, int second) throws Exception {
        root = Files.createTempDirectory("feed").toFile();
        for (int i = 0; i < first + second; i++) {
            // Numbers run on across both lists; for example, serve(30, 27) writes first/v0 to v29
            // and second/v30 to v56. The server sorts by name, so v10 comes before v2, which is
            // why tests go by list index rather than by file name.
            File video = new File(root, (i < first ? "first/v" : "second/v") + i + ".mp4");
            video.getParentFile().mkdirs();
            Files.write(video.toPath(), new byte[] {1});
        }
        // Port 8089 has to match R.string.base_url.
        server = FeedServer.start(root, 8089);
    }

    static ActivityController<TKAL_MainActivity> startApp() throws Exception {
        // a new process starts with empty lists
        TKAL_MainActivity.firstVideoList.clear();
        TKAL_MainActivity.secondVideoList.clear();
        Robolectric.buildActivity(TWITERAR_SplashScreen.class).setup();
        // The launcher only starts an intent, which the test takes from the application and uses
        // to build the main screen.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<TKAL_MainActivity> controller = Robolectric.buildActivity(TKAL_MainActivity.class, main).setup();
        waitFor(() -> !TKAL_MainActivity.firstVideoList.isEmpty() && !TKAL_MainActivity.secondVideoList.isEmpty());
        return controller;
    }

    static ActivityController<TWITERAR_SwipeVideoActivity> openFeed(Intent intent) {
        ActivityController<TWITERAR_SwipeVideoActivity> controller = Robolectric.buildActivity(TWITERAR_SwipeVideoActivity.class, intent).setup();
        idle();
        return controller;
    }

    static void scrollTo(TWITERAR_SwipeVideoActivity feed, int position) {
        feed.recyclerView.scrollToPosition(position);
        idle();
    }

    static void idle() {
        // The main looper is paused under Robolectric; this runs whatever is due within the next
        // 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 500 rounds of 20 ms sleep plus an idle, about 10 seconds or more, let background
        // responses arrive and then be delivered on the main looper; after that the condition is
        // asserted.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static String playing(TWITERAR_SwipeVideoActivity feed) {
        return feed.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString();
    }
}
