/*
 * Runnable that starts a frame animation later, when a view runs the posted task.
 */
package jp.ad.feed;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter implements Runnable {
    private final AnimationDrawable drawable;

    AnimationStarter(AnimationDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void run() {
        drawable.start();
    }
}
