/*
 * Click listener for the image dialog's close icon, close button and cancel button; it passes the
 * dialog and the tapped view to dialogCloseButtonWasClicked.
 */
package jp.ad.feed;

import android.app.Dialog;
import android.view.View;

class ImageDialogCloseListener implements View.OnClickListener {
    final ImageDialogBuilder builder;
    private final AdController manager;
    private final Dialog dialog;

    ImageDialogCloseListener(ImageDialogBuilder builder, AdController manager, Dialog dialog) {
        this.builder = builder;
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        manager.dialogCloseButtonWasClicked(dialog, view);
    }
}
