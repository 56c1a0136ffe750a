package jp.ad.feed;

import android.app.Dialog;

/**
 * Builds the Dialog to show for a given controller and display timing.
 */
interface DialogFactory
{
    public Dialog createDialog(AdController controller, DisplayTiming displayTiming);
}
