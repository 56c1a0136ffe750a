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
 * Holds the last constructed POPUP_IMAGE controller in _instance and any other style in
 * _instance2. Constructing another one of the same kind replaces the earlier one.
 */
public class AidPlugin extends AdController {
    static AidPlugin _instance = null, _instance2 = null;

    public AidPlugin(String key, Activity activity, PopupStyle style) {
		super(key, activity);
        if(PopupStyle.POPUP_IMAGE == style) {
            _instance = this;
            _instance.setCreativeStyle(style);
            // Only the image-style controller gets this blocker.
            setDialogBlocker(new AidPluginDialogBlocker());
        } else {
            _instance2 = this;
            _instance2.setCreativeStyle(style);
        }
	}

    /**
     * Posts to the main looper, so any thread may call it. A POPUP_IMAGE controller must already
     * exist, or run() throws NullPointerException.
     */
    public static void showDialogOnDemand() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                AidPlugin._instance.showDialog(DisplayTiming.ON_DEMAND);
            }
        });
    }

    /**
     * Same as showDialogOnDemand, but needs a non-image controller in _instance2.
     */
    public static void showDialogOnDemandText() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                AidPlugin._instance2.showDialog(DisplayTiming.ON_DEMAND);
            }
        });
    }

    /**
     * The exit dialog always uses the image-style controller.
     */
    public static void showDialogOnExit() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                AidPlugin._instance.showDialog(DisplayTiming.ON_EXIT);
            }
        });
    }

    @Override
    protected void dialogDidCreated(Dialog dialog) {
        super.dialogDidCreated(dialog);
        // The back key and outside touches cannot dismiss the dialog.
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
