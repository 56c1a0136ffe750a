/*
 * Dialog gate installed on image-style controllers. Exit-time dialogs and plain-text controllers
 * are never blocked; otherwise the answer rests on the controller's count of show attempts for
 * that timing.
 */
package jp.ixratra.escape.nagagutsu.cocosExt;

import jp.ad.feed.AdController;
import jp.ad.feed.BlockPredicate;
import jp.ad.feed.DisplayTiming;
import jp.ad.feed.PopupStyle;

class AidPluginDialogBlocker implements BlockPredicate {

    @Override
    public boolean shouldBlock(AdController controller, DisplayTiming displayTiming) {
        if (displayTiming != DisplayTiming.ON_EXIT && controller.getCreativeStyle() != PopupStyle.PLAIN_TEXT
                && (controller.countAttemptsToShowDialogOfType(displayTiming) % 1) != 0) {
            return true;
        }
        return false;
    }

}
