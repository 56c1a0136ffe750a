/*
 * Handles taps on the ad image by moving the detail button. In ON_DEMAND each tap slides the
 * button so its bottom meets the image's bottom, or, when shifted is true, the close button's
 * bottom. It then hands a SlideAnimationListener the remaining distance to finish the move. Other
 * types just bounce the button once. An animation still on the image is ended through the stored
 * listener before a new move starts.
 */
package jp.ad.feed;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

class ImageClickListener implements View.OnClickListener {
    final ImageDialogBuilder builder;
    private final ImageView imageView;
    private final Button detailButton;
    private final Button closeButton;
    private final DisplayTiming type;
    /**
     * Read on each tap to choose the target and the direction; this class never sets it after
     * construction.
     */
    boolean shifted;
    /**
     * Slide listener of the last ON_DEMAND move; it stays null for other types.
     */
    Animation.AnimationListener animationListener;
    /**
     * 1 for a move toward the image, -1 for a move back; set only in ON_DEMAND.
     */
    int direction;

    ImageClickListener(ImageDialogBuilder builder, ImageView imageView, Button detailButton, Button closeButton, DisplayTiming type) {
        this.builder = builder;
        this.imageView = imageView;
        this.detailButton = detailButton;
        this.closeButton = closeButton;
        this.type = type;
        shifted = false;
        animationListener = null;
        direction = 0;
    }

    @Override
    public void onClick(View view) {
        if (AdConfig.logLevel > 0) {
            Log.v("aid", "view clicked:" + view);
        }
        Animation animation = imageView.getAnimation();
        if (animation != null) {
            if (animationListener != null) {
                animationListener.onAnimationEnd(animation);
            }
            animation.cancel();
        }
        int bottom = detailButton.getBottom();
        int targetBottom;
        // The close button shares the detail button's spot, so its bottom is where a shifted
        // button goes back to.
        if (!shifted) {
            targetBottom = imageView.getBottom();
        } else {
            targetBottom = closeButton.getBottom();
        }
        // Offset relative to the button's own height
        float offset = (float) (targetBottom - bottom) / detailButton.getHeight();
        // RELATIVE_TO_SELF: the offset is in button heights. Bottoms of 900 and 760
        // with a height of 130 give about -1.08, an upward move.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, offset);
        translate.setInterpolator(new DecelerateInterpolator());
        translate.setDuration(200L);
        if (DisplayTiming.ON_DEMAND.equals(type)) {
            assert closeButton != null : "ON_DEMAND dialog must have closeButton";
            // When shifted, the target is the close button's bottom, so distance is 0.
            int distance = closeButton.getBottom() - targetBottom;
            animationListener = new SlideAnimationListener(this, detailButton, distance, imageView, closeButton);
            translate.setAnimationListener(animationListener);
            // Keeps the button where the move stopped instead of snapping back.
            translate.setFillAfter(true);
            direction = shifted ? -1 : 1;
        } else {
            // Exit dialog: just bounce the button once
            translate.setRepeatMode(Animation.REVERSE);
            // One reversed repeat plays out and back, 2 × 350 ms, and ends where it began.
            translate.setRepeatCount(1);
            translate.setDuration(350L);
        }
        if (AdConfig.logLevel > 0) {
            Log.v("aid", "dlButton:" + detailButton);
        }
        if (AdConfig.logLevel > 0) {
            Log.v("aid", "translating:" + translate);
        }
        translate.setStartOffset(1L);
        detailButton.startAnimation(translate);
    }
}
