/*
 * Full-screen activity that plays the video named by the "movieUrl" intent extra in a black,
 * centered layout with media controls, starts playback at once, and finishes itself as soon as it
 * is paused.
 */
package com.socdm.adgeneration;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class ADGVideoView extends Activity {
    private String movieUrl;
    private VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.movieUrl = getIntent().getStringExtra("movieUrl");
        FrameLayout frame = new FrameLayout(this);
        // This must come before setContentView; Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(frame);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.BLACK);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.videoView = new VideoView(this);
        MediaController mediaController = new MediaController(this);
        this.videoView.setMediaController(mediaController);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // In portrait the video is pushed down by 50 raw pixels, not dp, so the visual gap changes
        // with screen density.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.topMargin = 50;
        }
        linearLayout.addView(this.videoView, layoutParams);
        this.videoView.setVideoURI(Uri.parse(this.movieUrl));
        this.videoView.setOnCompletionListener(new VideoCompletionListener(this));
        this.videoView.start();
        frame.addView(linearLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Leaving the screen ends the activity, so playback never resumes when the user returns.
        finish();
        super.onPause();
    }
}
