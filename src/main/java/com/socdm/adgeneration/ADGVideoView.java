package com.socdm.adgeneration;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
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
        requestWindowFeature(1);
        setContentView(frame);
        getWindow().addFlags(1024);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(-16777216);
        linearLayout.setGravity(1);
        this.videoView = new VideoView(this);
        MediaController mediaController = new MediaController(this);
        this.videoView.setMediaController(mediaController);
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        if (getResources().getConfiguration().orientation == 1) {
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
        finish();
        super.onPause();
    }
}
