/*
 * Shows a vertical, page-snapping feed of short videos, with one ExoPlayer for the page currently
 * in view. onCreate picks one of two shared lists in TKAL_MainActivity, sets up the RecyclerView,
 * scrolls to the starting item and loads an interstitial. Each time the scroll listener sees a new
 * page, it releases the old player and calls playVideoAt, which builds a new player and attaches
 * it to that row's PlayerView. On every fourth page change an ad runs first, and playback of the
 * new page waits for the ad's close or completion callback. When the last item is reached,
 * fetchVideos asks Volley for the next JSON page and appends the results.
 */
package com.drasavik.twitter.video.downloader.ShortVideo.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.appnext.base.Appnext;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdOpened;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.drasavik.twitter.video.downloader.R;
import com.drasavik.twitter.video.downloader.activity.TWITERAR_SplashScreen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdsManager;
import unnamed.VideoAdapter;
import unnamed.VideoItem;

public class TWITERAR_SwipeVideoActivity extends AppCompatActivity implements Player.EventListener {

    public RecyclerView recyclerView;
    public SimpleExoPlayer exoPlayer;
    public LinearLayoutManager layoutManager;
    public ImageView iv_thubnail;
    public Context context;
    public ProgressBar p_bar;

    public Dialog loadingDialog;

    /**
     * Number of the most recently loaded page; the next fetch asks for page + 1.
     */
    public int page;
    /**
     * Index of the last loaded video; reaching it triggers a fetch.
     */
    public int lastIndex;
    /**
     * True while a fetch is in flight; both fetch callbacks reset it.
     */
    public Boolean isLoading = Boolean.FALSE;
    public String urlSuffix;
    public int type;

    /**
     * After onCreate with type 1 or 2, this refers to the same list object as TKAL_MainActivity's
     * list, so fetched videos also grow that shared list.
     */
    public List<VideoItem> videoList = new ArrayList<>();

    public VideoAdapter adapter;

    public RequestQueue requestQueue;

    /**
     * Starts at -1 so that the first page computed by onScrolled always counts as a change and
     * starts playback.
     */
    public int currentPosition = -1;

    /**
     * Static, and overwritten from the "pos" extra on each onCreate.
     */
    public static int startPosition;

    /**
     * scrollCount counts page changes and sets how often ads run; adCounter picks which ad source
     * is used next.
     */
    public int scrollCount = 0;
    public int adCounter = 0;

    public Interstitial interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.twtar_shortvideo_activity_swipe_video);

        getSupportActionBar().hide();

        context = this;

        type = getIntent().getIntExtra("type", 0);
        startPosition = getIntent().getIntExtra("pos", 0);

        // With any type other than 1 or 2, videoList stays empty and page and lastIndex stay 0.
        if (type == 1) {

            lastIndex = TKAL_MainActivity.firstVideoList.size() - 1;
            // Pages are assumed to hold 25 items: a 50-item list gives page 2 and lastIndex 49, so
            // the first fetch asks for page 3.
            page = TKAL_MainActivity.firstVideoList.size() / 25;
            urlSuffix = TKAL_MainActivity.firstUrlSuffix;
            videoList = TKAL_MainActivity.firstVideoList;

        } else if (type == 2) {

            lastIndex = TKAL_MainActivity.secondVideoList.size() - 1;
            page = TKAL_MainActivity.secondVideoList.size() / 25;
            urlSuffix = TKAL_MainActivity.secondUrlSuffix;
            videoList = TKAL_MainActivity.secondVideoList;
        }

        loadingDialog = new Dialog(context);
        loadingDialog.setContentView(R.layout.twtar_shortvideo_custom);
        // Not cancelable, so only the cancel button dismisses the dialog.
        loadingDialog.setCancelable(false);

        Button btncancel = loadingDialog.findViewById(R.id.btn_cancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                Toast.makeText(TWITERAR_SwipeVideoActivity.this, "Video Downloading...", Toast.LENGTH_SHORT).show();
            }
        });

        // The RecyclerView must be set up before the ad code below, because its initial scroll can
        // already reach the scroll listener.
        setupRecyclerView();
        Toast.makeText(this, "Swap buttom to top", Toast.LENGTH_SHORT).show();

        Appnext.init(this);

        InterstitialConfig interstitialConfig = new InterstitialConfig();
        interstitialConfig.backButtonCanClose = true;
        interstitialConfig.creativeType = "managed";
        interstitialConfig.orientation = "automatic";

        if (TWITERAR_SplashScreen.appnextPlacementId.isEmpty()) {
            TWITERAR_SplashScreen.appnextPlacementId = "YOUR_APPNEXT_PLACEMENT_ID";
        }

        interstitialAd = new Interstitial(this, TWITERAR_SplashScreen.appnextPlacementId, interstitialConfig);
        // The ad is loaded in advance here; the scroll listener only checks isAdLoaded and never
        // waits for it.
        interstitialAd.loadAd();

        interstitialAd.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                //Triggered when the interstitial is opened
            }
        });

        interstitialAd.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                //Triggered when clicked
            }
        });

        interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                //Triggered when the interstitial is closed
                interstitialAd.loadAd();
                // The close callback reloads the next interstitial and then resumes playback that
                // was held back while the ad was on screen.
                resetAndPlay();
            }
        });

        interstitialAd.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(final String s) {
            }
        });

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The player and request queue are released here; onPause and onStop only pause playback.
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Removing the listener before release keeps the old player's state events from toggling the
     * progress bar and thumbnail of the new one.
     */
    public void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.removeListener(this);
            exoPlayer.release();
        }

    }

    /**
     * Every page change and every ad end goes through here, so only one player exists at a time.
     */
    public final void resetAndPlay() {

        releasePlayer();
        playVideoAt(currentPosition);
    }

    /**
     * Builds a new player for the item at index, feeds it a progressive HTTP source for the item's
     * videoUrl and shows the thumbnail until playback is ready.
     */
    public void playVideoAt(int index) {

        VideoItem video = videoList.get(index);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        exoPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "applicationInfo.getAppName()"), null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context, null, dataSourceFactory), extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(video.videoUrl)));

        Log.d("resp", video.videoUrl);

        // Covers the player with the still image; onPlayerStateChanged hides it again on
        // STATE_READY.
        iv_thubnail.setVisibility(View.VISIBLE);
        Glide.with(this).load(video.getImageUrl()).into(iv_thubnail);

        exoPlayer.prepare(mediaSource);
        // Repeat-all on a single source loops the current video until the user scrolls away.
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        exoPlayer.addListener(this);
        // The row at index must already be laid out, because its PlayerView and layout are looked
        // up through the layout manager and not the adapter.
        View readyView = layoutManager.findViewByPosition(index);
        PlayerView playerView = readyView.findViewById(R.id.playerview);
        playerView.setPlayer(exoPlayer);

        exoPlayer.setPlayWhenReady(true);

        RelativeLayout relativeLayout = readyView.findViewById(R.id.mainlayout);

        // the tap toggles the current player but reads the state of the player created here
        final SimpleExoPlayer player = exoPlayer;
        playerView.setOnTouchListener(new View.OnTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                    super.onFling(e1, e2, velocityX, velocityY);

                    // the horizontal swipe distance is measured but not acted on
                    float diffX = Math.abs(e1.getX() - e2.getX());
                    int offSet = 100;
                    if (diffX > offSet) {
                        if (diffX < 1000) {
                        } else if (diffX == 1000) {
                        } else {
                        }
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    super.onSingleTapUp(e);

                    if (!player.getPlayWhenReady()) {
                        exoPlayer.setPlayWhenReady(true);
                    } else {
                        exoPlayer.setPlayWhenReady(false);
                    }
                    return true;

                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true consumes every touch, so taps and flings on the video reach only
                // this gesture detector.
                return true;
            }
        });
    }

    /**
     * Requests one page as a JSON array and turns each object into a VideoItem appended to
     * videoList.
     */
    public final void fetchVideos(int page) {

        // The page number is placed between the shared base URL and the suffix of the selected
        // list, e.g. base + 3 + suffix.
        String url = TKAL_MainActivity.baseUrl + page + urlSuffix;

        JsonArrayRequest arrayReq = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Cleared on any answer, and on failure below, so that neither an
                        // unparsable page nor a failed request blocks later fetches.
                        isLoading = false;
                        try {
                            Log.e("Lengthh", response.length() + "");
                            // Each object must have id, video, downloads and image. A missing key
                            // throws, which ends the loop early and skips the notify, the
                            // lastIndex update and the page increment below.
                            for (int i = 0; i < response.length(); i++) {

                                JSONObject a_obj = response.getJSONObject(i);

                                String vid_id = a_obj.getString("id");
                                String url = a_obj.getString("video");
                                String vid_downloads = a_obj.getString("downloads");
                                String thumb_url = a_obj.getString("image");

                                VideoItem video = new VideoItem();
                                video.setId(vid_id);
                                video.setVideoUrl(url);
                                video.setDownloads(vid_downloads);
                                video.setImageUrl(thumb_url);

                                videoList.add(video);
                            }

                            adapter.notifyDataSetChanged();

                            // Moving lastIndex to the new end means the next fetch fires only when
                            // the user reaches the new last item.
                            lastIndex = videoList.size() - 1;
                            Log.e("all_video size", videoList.size() + "");

                            // The page is advanced only after a parsed response, so a failed
                            // request asks for the same page next time.
                            TWITERAR_SwipeVideoActivity.this.page++;

                        } catch (JSONException e) {
                            // If there is an error then output this to the logs.
                            e.printStackTrace();
                            Log.e("fetchfail", e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure only logs and clears the flag; the next fetch is attempted
                        // only on a later page change that lands on lastIndex.
                        Log.e("Volley Fail : ", error.getMessage() + "");
                        isLoading = false;
                    }
                });

        // Every fetch of this screen shares one request queue, stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(arrayReq);
    }


    @SuppressLint("WrongConstant")
    public final void setupRecyclerView() {

        p_bar = findViewById(R.id.p_bar);
        iv_thubnail = findViewById(R.id.video_image);
        recyclerView = findViewById(R.id.recylerview);

        // The vertical manager and PagerSnapHelper make each row fill one page, which is what the
        // offset-to-index division in onScrolled relies on.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recyclerView);
        adapter = new VideoAdapter(this, videoList);
        // Stable ids let the RecyclerView keep its rows across notifyDataSetChanged, so the row
        // holding the player is not rebound for no reason.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Any scroll state change hides the thumbnail of the page being left.
                iv_thubnail.setVisibility(View.GONE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The scroll offset divided by the view height gives the page index: with a height
                // of 2000 px and an offset of 4100 px, newPosition is 2. Partial scrolls round
                // down.
                int newPosition = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();

                if (newPosition != currentPosition) {

                    currentPosition = newPosition;

                    // Counts page changes, including the first one after the initial layout.
                    scrollCount = scrollCount + 1;

                    // Only one fetch runs at a time. isLoading is set only when a request is sent.
                    if (!isLoading) {

                        // The fetch fires only on the exact last index and only when no fetch is
                        // running, so a page is never requested twice.
                        if (currentPosition == lastIndex) {

                            if (!isNetworkConnected()) {
                                Toast.makeText(TWITERAR_SwipeVideoActivity.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                            } else {
                                isLoading = true;
                                fetchVideos(page + 1);
                            }
                        }
                    }

                    // Every fourth change shows an ad and the rest play at once. At counts 4, 12
                    // and 20 the interstitial is used and at counts 8 and 16 AdsManager, because
                    // adCounter alternates between even and odd.
                    if (scrollCount % 4 == 0) {

                        if (adCounter % 2 == 0) {

                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.showAd();
                            } else {
                                // When no interstitial is ready, the page plays directly, so a
                                // slot is skipped and not postponed.
                                resetAndPlay();
                            }
                        } else {

                            // Playback resumes only from onComplete, so if that callback is never
                            // called the new page stays without a player.
                            AdsManager.getInstance().showAd(TWITERAR_SwipeVideoActivity.this, new AdsManager.AdListener() {
                                @Override
                                public void onComplete() {

                                    resetAndPlay();
                                }
                            });
                        }

                        // The counter advances even when no interstitial was loaded, so the next
                        // ad slot still goes to AdsManager.
                        adCounter = adCounter + 1;

                    } else {

                        resetAndPlay();
                    }

                }
            }
        });

        // The scroll listener plays this item because RecyclerView reports a scroll after layout
        // and currentPosition is still -1.
        recyclerView.scrollToPosition(startPosition);
    }


    public final boolean isNetworkConnected() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null with no active network, which counts as offline.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The progress bar shows while buffering; once ready, both it and the thumbnail are
        // hidden. Other states leave them unchanged.
        if (playbackState == Player.STATE_BUFFERING) {
            p_bar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            p_bar.setVisibility(View.GONE);
            iv_thubnail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean isShuffleModeEnabled) {


    }

    @Override
    public void onPositionDiscontinuity(int reason) {


    }

    @Override
    public void onPlayerError(ExoPlaybackException exoPlaybackException) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            // Only playWhenReady is cleared, so the player keeps its media and position until
            // onDestroy releases it.
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }


}
