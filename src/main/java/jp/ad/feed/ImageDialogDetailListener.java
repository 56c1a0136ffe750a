/*
 * Click listener for the image dialog's detail button. A tap records the button in the shared
 * progress state, shows the connecting state in the frame, registers the result listener, and
 * disables the button against repeat taps.
 */
package jp.ad.feed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

class ImageDialogDetailListener implements View.OnClickListener {
    final ImageDialogBuilder builder;
    private final CoverViews progressState;
    private final Button button;
    private final FrameLayout container;
    private final AdController manager;
    private final ClickResultListener resultListener;
    private final Dialog dialog;

    ImageDialogDetailListener(ImageDialogBuilder builder, CoverViews progressState, Button button, FrameLayout container, AdController manager, ClickResultListener resultListener, Dialog dialog) {
        this.builder = builder;
        this.progressState = progressState;
        this.button = button;
        this.container = container;
        this.manager = manager;
        this.resultListener = resultListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        progressState.actionButton = button;
        ImageDialogBuilder.showConnecting(container, progressState);
        // The result listener is registered before the click is reported, so it is in place for
        // any result of that call.
        manager.setClickListener(resultListener);
        button.setEnabled(false);
        manager.dialogDetailButtonWasClicked(dialog, view);
    }
}
