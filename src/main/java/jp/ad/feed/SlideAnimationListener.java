package jp.ad.feed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Ends a slide of the demand dialog's detail button: the button is moved for good to where it
 * slid (distance pixels above the close button's bottom), the close button under it shows once the
 * button slid away and hides once it is back, and the owner's shifted flag flips.
 */
class SlideAnimationListener implements Animation.AnimationListener {
    final ImageClickListener owner;
    private final Button detailButton;
    private final int distance;
    private final ImageView imageView;
    private final Button closeButton;

    SlideAnimationListener(ImageClickListener owner, Button detailButton, int distance, ImageView imageView, Button closeButton) {
        this.owner = owner;
        this.detailButton = detailButton;
        this.distance = distance;
        this.imageView = imageView;
        this.closeButton = closeButton;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) detailButton.getLayoutParams();
        params.bottomMargin = distance;
        detailButton.clearAnimation();
        detailButton.setLayoutParams(params);
        owner.shifted = !owner.shifted;
        closeButton.setVisibility(owner.shifted ? View.VISIBLE : View.INVISIBLE);
    }
}
