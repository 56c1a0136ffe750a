package jp.ad.feed;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter implements Runnable {
    final ImageDialogBuilder builder;
    private final AnimationDrawable drawable;

    AnimationStarter(ImageDialogBuilder builder, AnimationDrawable drawable) {
        this.builder = builder;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // Runs through View.post, so start happens once the view is attached.
        drawable.start();
    }
}
