/*
 * Click listener for the exit dialog's quit button; it passes the dialog and the tapped view to
 * dialogQuitButtonWasClicked.
 */
package jp.ad.feed;

import android.app.Dialog;
import android.view.View;

class TextDialogQuitListener implements View.OnClickListener {
    final TextDialogBuilder builder;
    private final AdController manager;
    private final Dialog dialog;

    TextDialogQuitListener(TextDialogBuilder builder, AdController manager, Dialog dialog) {
        this.builder = builder;
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        manager.dialogQuitButtonWasClicked(dialog, view);
    }
}
