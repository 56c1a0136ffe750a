/*
 * Click listener for the exit dialog's quit button; it passes the dialog and the tapped view to
 * dialogQuitButtonWasClicked.
 */
package jp.ad.feed;

import android.app.Dialog;
import android.view.View;

class ImageDialogQuitListener implements View.OnClickListener {
    final ImageDialogBuilder builder;
    private final AdController manager;
    private final Dialog dialog;

    ImageDialogQuitListener(ImageDialogBuilder builder, AdController manager, Dialog dialog) {
        this.builder = builder;
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        manager.dialogQuitButtonWasClicked(dialog, view);
    }
}
