/*
 * Starts the app from the launcher with 30 videos in the first list and 27 in the second. It
 * checks that only page 1 of each list, 25 items, is loaded and shown, and that tapping the third
 * thumbnail of the second row opens the feed on that video. Scrolling the feed to the last loaded
 * item fetches page 2, which holds the remaining 2 of 27, and the main screen shows all 27 after
 * returning.
 */
package com.drasavik.twitter.video.downloader;

import static com.drasavik.twitter.video.downloader.ShortVideo.ui.TKAL_MainActivity.firstVideoList;
import static com.drasavik.twitter.video.downloader.ShortVideo.ui.TKAL_MainActivity.secondVideoList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drasavik.twitter.video.downloader.ShortVideo.ui.TKAL_MainActivity;
import com.drasavik.twitter.video.downloader.ShortVideo.ui.TWITERAR_SwipeVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's start, and its test: the launcher, with the feed server stand-in serving 30 and 27 videos. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The server always binds port 8089, so each test must free it for the next.
     */
    @After
    public void stopServer() {
        TestApp.server.stop(0);
    }

    @Test
    public void launcherLoadsBothListsAndATapOpensTheFeed() throws Exception {
        TestApp.serve(30, 27);
        ActivityController<TKAL_MainActivity> controller = TestApp.startApp();
        TKAL_MainActivity main = controller.get();
        System.out.println("Main screen: " + firstVideoList.size() + " and " + secondVideoList.size() + " videos loaded, "
                + main.firstRow.getChildCount() + " and " + main.secondRow.getChildCount() + " shown");
        // 25 is the server's page size, so the 30 served videos still load only 25.
        assertEquals(25, firstVideoList.size());
        assertEquals(25, main.firstRow.getChildCount());
        assertEquals(25, secondVideoList.size());
        assertEquals(25, main.secondRow.getChildCount());

        main.secondRow.getChildAt(2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("type", 0));
        assertEquals(2, intent.getIntExtra("pos", 0));
        // The main screen is paused and stopped as it would be when the feed covers it, so that
        // restart().resume() later runs onResume.
        controller.pause().stop();
        TWITERAR_SwipeVideoActivity feed = TestApp.openFeed(intent).get();
        assertEquals(secondVideoList.get(2).videoUrl, TestApp.playing(feed));

        // Index 24 is the last item of page 1.
        TestApp.scrollTo(feed, 24);
        TestApp.waitFor(() -> secondVideoList.size() == 27);
        feed.finish();
        controller.restart().resume();
        System.out.println("Back from the feed: " + main.secondRow.getChildCount() + " videos of the second list shown");
        assertEquals(27, main.secondRow.getChildCount());
    }
}
