package jp.ad.feed;

import android.graphics.drawable.AnimationDrawable;

/**
 * Wraps drawable.start() as a Runnable so the animation can be started later from a queue.
 */
class AnimationStarter2 implements Runnable {

    AnimationStarter2(AnimationDrawable dr) {
        super();
        this.drawable = dr;
    }

    @Override
    public void run() {
        drawable.start();
    }
    
    private final AnimationDrawable drawable;

}
