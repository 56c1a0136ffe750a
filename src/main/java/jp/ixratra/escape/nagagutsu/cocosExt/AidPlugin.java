/*
 * Subclasses the feed ad controller so other code can open ad dialogs through static calls without
 * holding a controller. Each constructor call registers the new controller in one of two static
 * slots by popup style, and only image-style controllers get the dialog blocker. The static show
 * methods post a Runnable to the main looper, which calls showDialog on the registered controller
 * when it runs, so a controller of the matching style must be constructed first. Every dialog
 * these controllers create is made non-cancelable.
 */
package jp.ixratra.escape.nagagutsu.cocosExt;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import jp.ad.feed.AdController;
import jp.ad.feed.DisplayTiming;
import jp.ad.feed.PopupStyle;

/**
 * Holds the last constructed POPUP_IMAGE controller in imageInstance and the last PLAIN_TEXT one in
 * textInstance. Constructing another one of the same kind replaces the earlier one.
 */
public class AidPlugin extends AdController {
    static AidPlugin imageInstance = null, textInstance = null;

    /**
     * Any style other than POPUP_IMAGE lands in textInstance, not only PLAIN_TEXT. The style is
     * set before the blocker is attached because the blocker reads it on each decision.
     */
    public AidPlugin(String key, Activity activity, PopupStyle style) {
		super(key, activity);
        if(PopupStyle.POPUP_IMAGE == style) {
            imageInstance = this;
            imageInstance.setCreativeStyle(style);
            setDialogBlocker(new AidPluginDialogBlocker());
        } else {
            textInstance = this;
            textInstance.setCreativeStyle(style);
        }
	}

    /**
     * The main-looper Handler lets this be called from any thread. imageInstance is read when the
     * Runnable runs on the UI thread, not when it is posted.
     */
    public static void showDialogOnDemand() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                AidPlugin.imageInstance.showDialog(DisplayTiming.ON_DEMAND);
            }
        });
    }

    /**
     * Same as showDialogOnDemand, but needs a PLAIN_TEXT controller in textInstance.
     */
    public static void showDialogOnDemandText() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                AidPlugin.textInstance.showDialog(DisplayTiming.ON_DEMAND);
            }
        });
    }

    /**
     * Posts the same way as showDialogOnDemand but with ON_EXIT timing, which the blocker never
     * suppresses.
     */
    public static void showDialogOnExit() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                AidPlugin.imageInstance.showDialog(DisplayTiming.ON_EXIT);
            }
        });
    }

    @Override
    protected void dialogDidCreated(Dialog dialog) {
        super.dialogDidCreated(dialog);
        // With this set, the back key can no longer dismiss the ad dialog.
        dialog.setCancelable(false);
    }

    @Override
    protected void dialogDidShow(Dialog dialog) {
        super.dialogDidShow(dialog);
    }

    @Override
    protected void dialogCloseButtonWasClicked(Dialog dialog, View closeButton) {
        super.dialogCloseButtonWasClicked(dialog, closeButton);
    }

    @Override
    protected void dialogQuitButtonWasClicked(Dialog dialog, View quitButton) {
        super.dialogQuitButtonWasClicked(dialog, quitButton);
    }

}
