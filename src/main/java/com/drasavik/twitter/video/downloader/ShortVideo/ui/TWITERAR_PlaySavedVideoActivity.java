/*
 * Plays one saved video from the app's download folder and offers buttons to share it. onCreate
 * inflates the layout and calls initViews. initViews reads the "pos" extra, fills videoFiles
 * through loadFiles, builds a FileProvider content URI for the chosen file and starts it in a
 * VideoView. Each share button rebuilds that URI and sends it in an ACTION_SEND intent through a
 * chooser.
 */
package com.drasavik.twitter.video.downloader.ShortVideo.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.clans.fab.FloatingActionButton;
import com.drasavik.twitter.video.downloader.R;

import java.io.File;
import java.util.ArrayList;

public class TWITERAR_PlaySavedVideoActivity extends AppCompatActivity {

    /**
     * Holds the folder's files in the order listFiles returned them; position indexes into this
     * list.
     */
    public ArrayList<File> videoFiles = new ArrayList<>();

    public ImageView iv_back;

    public VideoView videoView;

    /**
     * Index of the file to play, taken from the "pos" extra and defaulting to 0.
     */
    public int position;

    /**
     * Builds the folder path from external storage plus the folder_name string and appends every
     * entry it finds to videoFiles.
     */
    public void loadFiles() {
        String path = Environment.getExternalStorageDirectory().toString() + "/storage/emulated/0/" + getString(R.string.folder_name);

        Log.d("Files", "Path: " + path);
        File directory = new File(path);
        File[] files = directory.listFiles();
        Log.d("Files", "Size: " + files.length);
        // listFiles gives no guaranteed order, so the same "pos" can point at a different file if
        // the platform orders entries differently.
        for (int i = 0; i < files.length; i++) {
            Log.e("Files", "FileName:" + files[i].getName());
            videoFiles.add(files[i]);
        }
    }

    /**
     * The steps run in a fixed order: read the index, load the files, then use the index, because
     * videoFiles.get(position) needs the list already filled.
     */
    public final void initViews() {

        Intent intent = getIntent();
        position = intent.getIntExtra("pos", 0);

        iv_back = findViewById(R.id.iv_close);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadFiles();

        videoView = (VideoView) findViewById(R.id.simpleVideoView);
        FloatingActionButton iv_send = (FloatingActionButton) findViewById(R.id.iv_send);
        FloatingActionButton iv_whatsapp = (FloatingActionButton) findViewById(R.id.iv_whatsapp);
        FloatingActionButton iv_facebook = (FloatingActionButton) findViewById(R.id.iv_facebook);
        FloatingActionButton iv_insta = (FloatingActionButton) findViewById(R.id.iv_insta);


        // The authority passed is the package name, so a FileProvider must be declared under that
        // same authority or getUriForFile throws.
        Uri fileUri = FileProvider.getUriForFile(TWITERAR_PlaySavedVideoActivity.this, this.getPackageName(), videoFiles.get(position).getAbsoluteFile());
        videoView.setVideoURI(fileUri);
        videoView.canPause();
        videoView.canSeekForward();
        videoView.start();
        // Adds play, pause and seek controls that appear over the VideoView when it is touched.
        MediaController mc = new MediaController(this);
        videoView.setMediaController(mc);

        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create the URI from the media
                Uri uri = FileProvider.getUriForFile(TWITERAR_PlaySavedVideoActivity.this, getPackageName(), videoFiles.get(position));
                // Create the share intent carrying the video URI
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_STREAM, uri);
                // setFlags replaces any other flags and grants the receiving app read access to
                // this content URI only.
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // A wildcard type leaves it to the receiving apps to decide whether they accept
                // the stream.
                i.setType("*/*");
                startActivity(Intent.createChooser(i, "Share With"));
            }
        });

        iv_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create the URI from the media
                Uri uri = FileProvider.getUriForFile(TWITERAR_PlaySavedVideoActivity.this, getPackageName(), videoFiles.get(position));
                // Create the share intent carrying the video URI
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_STREAM, uri);
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // setPackage limits the chooser to one installed package; the Facebook and
                // Instagram buttons below differ only in this package name.
                i.setPackage("com.whatsapp");
                i.setType("*/*");
                startActivity(Intent.createChooser(i, "Share With"));
            }
        });

        iv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create the URI from the media
                Uri uri = FileProvider.getUriForFile(TWITERAR_PlaySavedVideoActivity.this, getPackageName(), videoFiles.get(position));
                // Create the share intent carrying the video URI
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_STREAM, uri);
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setPackage("com.facebook.katana");
                i.setType("*/*");
                startActivity(Intent.createChooser(i, "Share With"));
            }
        });

        iv_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create the URI from the media
                Uri uri = FileProvider.getUriForFile(TWITERAR_PlaySavedVideoActivity.this, getPackageName(), videoFiles.get(position));
                // Create the share intent carrying the video URI
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_STREAM, uri);
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setPackage("com.instagram.android");
                i.setType("*/*");
                startActivity(Intent.createChooser(i, "Share With"));
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twtar_shortvideo_activity_play_saved_video);

        // initViews runs after setContentView because every findViewById call in it needs the
        // inflated layout.
        initViews();
    }
}
