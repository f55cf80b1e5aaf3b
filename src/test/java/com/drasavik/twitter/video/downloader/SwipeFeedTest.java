/*
 * Drives the swipe feed on the first list after a full start of the app against the local feed
 * server. The tests cover which video plays and where its player is attached, tap-to-pause, and
 * pausing then releasing on leave. They also cover paging on reaching the last item, retrying
 * after a fetch that was not sent or that failed, and the ad shown on every fourth video change.
 * Each video change replaces the player, so tests keep the old reference to check that it was
 * released.
 */
package com.drasavik.twitter.video.downloader;

import static com.drasavik.twitter.video.downloader.ShortVideo.ui.TKAL_MainActivity.firstVideoList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drasavik.twitter.video.downloader.ShortVideo.ui.TWITERAR_SwipeVideoActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class SwipeFeedTest {

    /** The feed on the first list, as the app loaded it, at pos. */
    private ActivityController<TWITERAR_SwipeVideoActivity> open(int videos, int pos) throws Exception {
        // One video in the second list is enough, since startApp waits only for both lists to be
        // non-empty.
        TestApp.serve(videos, 1);
        TestApp.startApp();
        return TestApp.openFeed(new Intent().putExtra("type", 1).putExtra("pos", pos));
    }

    @After
    public void stopServer() {
        TestApp.server.stop(0);
    }

    @Test
    public void playsTheOpenedVideoThenTheNextAfterASwipe() throws Exception {
        TWITERAR_SwipeVideoActivity feed = open(25, 1).get();
        SimpleExoPlayer player = feed.exoPlayer;
        // The feed opened at pos 1 plays index 1 of the list the main screen loaded.
        assertEquals(firstVideoList.get(1).videoUrl, TestApp.playing(feed));
        assertTrue(player.getPlayWhenReady());
        assertSame(player, ((PlayerView) feed.layoutManager.findViewByPosition(1).findViewById(R.id.playerview)).getPlayer());
        Object thumbnailRequest = feed.iv_thubnail.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(String.valueOf(thumbnailRequest).contains(firstVideoList.get(1).getImageUrl()));

        // Scrolling by one page height moves to the next item.
        feed.recyclerView.scrollBy(0, feed.recyclerView.getHeight());
        assertReleased(player);
        assertEquals(firstVideoList.get(2).videoUrl, TestApp.playing(feed));

        // Called directly to act as the new player reporting that it is ready.
        feed.onPlayerStateChanged(true, Player.STATE_READY);
        assertEquals(View.GONE, feed.p_bar.getVisibility());
        assertEquals(View.GONE, feed.iv_thubnail.getVisibility());
        // the player itself reports buffering when it prepares again
        feed.exoPlayer.stop();
        feed.exoPlayer.prepare();
        assertEquals(View.VISIBLE, feed.p_bar.getVisibility());
    }

    @Test
    public void aTapPausesAndResumesAndLeavingPausesThenReleases() throws Exception {
        ActivityController<TWITERAR_SwipeVideoActivity> controller = open(25, 0);
        TWITERAR_SwipeVideoActivity feed = controller.get();
        // This is the PlayerView of item 0, the opened video.
        View video = feed.layoutManager.findViewByPosition(0).findViewById(R.id.playerview);
        tap(video);
        assertFalse(feed.exoPlayer.getPlayWhenReady());
        tap(video);
        assertTrue(feed.exoPlayer.getPlayWhenReady());

        // Pausing only stops playback; the player is released later, on destroy.
        controller.pause();
        assertFalse(feed.exoPlayer.getPlayWhenReady());
        controller.stop().destroy();
        assertReleased(feed.exoPlayer);
    }

    @Test
    public void reachingTheLastItemFetchesTheNextPageEachTime() throws Exception {
        // Opening at 24, the last item of page 1, fetches page 2 at once: 25 plus 25 makes 50.
        // Index 49 then fetches page 3, which holds the last 10.
        TWITERAR_SwipeVideoActivity feed = open(60, 24).get();
        TestApp.waitFor(() -> firstVideoList.size() == 50);
        TestApp.scrollTo(feed, 49);
        TestApp.waitFor(() -> firstVideoList.size() == 60);
    }

    @Test
    public void aFetchNotSentOrFailedIsSentAgainNextTime() throws Exception {
        TWITERAR_SwipeVideoActivity feed = open(30, 23).get();
        ConnectivityManager connectivity = (ConnectivityManager) feed.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the feed shows a toast instead of fetching, and isLoading must be
        // false again so that the next arrival at the end sends the request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TestApp.scrollTo(feed, 24);
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(feed.isLoading);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The network is back but no server is running: the request fails, yet isLoading must
        // still clear, with the list unchanged at 25.
        TestApp.server.stop(0);
        // The feed is moved off the last item and back so that it reaches that item again.
        TestApp.scrollTo(feed, 23);
        TestApp.scrollTo(feed, 24);
        TestApp.waitFor(() -> !feed.isLoading);
        assertEquals(25, firstVideoList.size());

        // Restarted on the same root and port; assigning it to TestApp.server lets @After stop
        // this instance.
        TestApp.server = FeedServer.start(TestApp.root, 8089);
        TestApp.scrollTo(feed, 23);
        TestApp.scrollTo(feed, 24);
        TestApp.waitFor(() -> firstVideoList.size() == 30);
    }

    @Test
    public void everyFourthChangeShowsAnAdAndPlaysWhenItIsDone() throws Exception {
        TWITERAR_SwipeVideoActivity feed = open(25, 0).get();
        // Opening counts as change 1, so change k lands on index k - 1; for example, change 4
        // lands on index 3. Changes 4 and 8 show ads, which gives the count of 2 checked at the
        // end.
        for (int change = 2; change <= 8; change++) {
            SimpleExoPlayer before = feed.exoPlayer;
            feed.recyclerView.scrollBy(0, feed.recyclerView.getHeight());
            if (change == 4) {
                // the Appnext interstitial is open: the new video waits for it to close
                assertSame(before, feed.exoPlayer);
                // Runs the interstitial's posted close, after which the new video starts.
                TestApp.idle();
            }
            // the others play at once, the 8th as AdsManager completes at once
            assertNotSame(before, feed.exoPlayer);
            assertEquals(firstVideoList.get(change - 1).videoUrl, TestApp.playing(feed));
        }
        assertEquals(2, feed.adCounter);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Lets a second pass on the clock before the next check.
        SystemClock.sleep(1000);
    }

    /** A released player's playback thread ends. */
    private static void assertReleased(SimpleExoPlayer player) throws InterruptedException {
        // The thread is read before joining; the join waits up to 2 seconds for it to end.
        Thread playback = player.getPlaybackLooper().getThread();
        playback.join(2000);
        assertFalse(playback.isAlive());
    }
}
