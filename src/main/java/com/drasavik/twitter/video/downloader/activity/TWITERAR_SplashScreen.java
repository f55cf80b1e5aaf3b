package com.drasavik.twitter.video.downloader.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drasavik.twitter.video.downloader.ShortVideo.ui.TKAL_MainActivity;

/**
 * The launcher: opens the main screen.
 */
public class TWITERAR_SplashScreen extends AppCompatActivity {

    /**
     * The Appnext placement of the feed's interstitial; empty until one is set.
     */
    public static String appnextPlacementId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, TKAL_MainActivity.class));
        // Finished, so Back from the main screen does not return here.
        finish();
    }
}
