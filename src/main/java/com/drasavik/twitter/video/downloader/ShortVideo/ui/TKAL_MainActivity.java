/*
 * Fetches page 1 of two video lists as JSON with Volley and draws one thumbnail per item into two
 * horizontal rows. Tapping a thumbnail starts the swipe feed with the list's type number and the
 * item's index. The lists are static and shared with the feed, which appends later pages to them.
 * onResume redraws both rows from the lists, so items added while the feed was open appear on
 * return. Each response replaces its own list and then redraws both rows.
 */
package com.drasavik.twitter.video.downloader.ShortVideo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.drasavik.twitter.video.downloader.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.VideoItem;

/**
 * The main screen: loads page 1 of both video lists from the feed server and shows their
 * thumbnails; a tap opens the swipe feed at that video. The feed appends later pages to the same
 * lists, so they show here too when the user comes back.
 */
public class TKAL_MainActivity extends AppCompatActivity {

    /**
     * A page's URL is baseUrl, then the page number, then a list's suffix, all three read from
     * string resources in onCreate.
     */
    public static String baseUrl;
    public static String firstUrlSuffix;
    public static String secondUrlSuffix;

    /**
     * These are static so they outlive this activity and can be read by index from the feed; a tap
     * passes only the type and position, not the item itself.
     */
    public static List<VideoItem> firstVideoList = new ArrayList<>();
    public static List<VideoItem> secondVideoList = new ArrayList<>();

    public LinearLayout firstRow;
    public LinearLayout secondRow;
    public RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tkal_activity_main);

        baseUrl = getString(R.string.base_url);
        firstUrlSuffix = getString(R.string.first_url_suffix);
        secondUrlSuffix = getString(R.string.second_url_suffix);

        firstRow = findViewById(R.id.first_list);
        secondRow = findViewById(R.id.second_list);

        // This is one queue for the activity, and onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        // The two requests run independently and may answer in either order; each answer redraws
        // both rows.
        loadFirstPage(firstVideoList, firstUrlSuffix);
        loadFirstPage(secondVideoList, secondUrlSuffix);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume, including the first, when the lists hold whatever they held
        // before page 1 arrives.
        showVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    // replaces the list's items with page 1 of it
    public void loadFirstPage(final List<VideoItem> list, String urlSuffix) {
        JsonArrayRequest arrayReq = new JsonArrayRequest(Request.Method.GET, baseUrl + 1 + urlSuffix, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The list is cleared only when an answer arrives, so a failed request
                        // keeps the old items, while a successful one also drops any later pages
                        // already appended.
                        list.clear();
                        try {
                            // getString throws when a key is missing, which ends the loop: items
                            // parsed before the bad one stay, the rest are skipped, and the rows
                            // are still redrawn. An empty array leaves the list empty.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject a_obj = response.getJSONObject(i);
                                VideoItem video = new VideoItem();
                                video.setId(a_obj.getString("id"));
                                video.setVideoUrl(a_obj.getString("video"));
                                video.setDownloads(a_obj.getString("downloads"));
                                video.setImageUrl(a_obj.getString("image"));
                                list.add(video);
                            }
                        } catch (JSONException e) {
                            Log.e("fetchfail", e.getMessage());
                        }
                        showVideos();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Appending "" turns a null message into the text null.
                        Log.e("Volley Fail : ", error.getMessage() + "");
                    }
                });
        requestQueue.add(arrayReq);
    }

    public void showVideos() {
        // The third argument tells the feed which list to open: 1 for the first, 2 for the second.
        showVideos(firstRow, firstVideoList, 1);
        showVideos(secondRow, secondVideoList, 2);
    }

    // one thumbnail a video; its background is the placeholder until the image arrives
    public void showVideos(LinearLayout row, List<VideoItem> list, final int type) {
        // The row is cleared first so that repeated redraws do not stack duplicate thumbnails.
        row.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // The index is copied for the click listener; for example, the third thumbnail sends
            // pos 2.
            final int pos = i;
            ImageView thumbnail = new ImageView(this);
            thumbnail.setBackgroundColor(0xFF37474F);
            // Sizes are in pixels, 180 wide by 320 high.
            row.addView(thumbnail, new LinearLayout.LayoutParams(180, 320));
            Glide.with(this).load(list.get(i).getImageUrl()).into(thumbnail);
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TKAL_MainActivity.this, TWITERAR_SwipeVideoActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("pos", pos);
                    startActivity(intent);
                }
            });
        }
    }
}
