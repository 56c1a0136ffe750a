/*
 * ProgressManager keeps at most one progress dialog for each activity. A repeated showProgress for
 * the same activity shows that dialog again, and dismissAll closes every dialog and forgets them,
 * so the next call builds a new one. The tests also check that the back key reaches the activity's
 * BackKeyHandler only for a dialog shown as cancelable, and that the dialog stays open either way.
 */
package net.cyvenor.http;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProgressManagerTest {

    /**
     * Counts the back presses the dialog forwards, so a test can tell forwarded presses from
     * swallowed ones.
     */
    public static class BackActivity extends Activity implements BackKeyHandler {
        int backs;

        @Override
        public void onBackKeyPressed() {
            backs++;
        }
    }

    @After
    public void dismiss() {
        // Clears the static record after each test, so no later test reuses a dialog that belongs
        // to an earlier test's activity.
        ProgressManager.dismissAll();
    }

    @Test
    public void oneDialogPerActivityUntilDismissAll() {
        Activity first = Robolectric.setupActivity(Activity.class);
        Activity second = Robolectric.setupActivity(Activity.class);
        ProgressManager.showProgress(first, "送信中");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // shown again, unchanged
        ProgressManager.showProgress(first, true, "other");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        ProgressManager.showProgress(second, "b");
        Dialog other = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, other);

        ProgressManager.dismissAll();
        assertFalse(dialog.isShowing());
        assertFalse(other.isShowing());
        ProgressManager.showProgress(first, "new");
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backKeyIsForwardedOnlyWhenCancelable() {
        BackActivity cancelable = Robolectric.setupActivity(BackActivity.class);
        BackActivity fixed = Robolectric.setupActivity(BackActivity.class);
        ProgressManager.showProgress(cancelable, true, "a");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both the down and the up event are sent, as in a real press; a count of 1 means one
        // forward per press, not one per event.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, cancelable.backs);
        // the dialog consumes the press and stays
        assertTrue(dialog.isShowing());

        // The two-argument form is not cancelable: the press is neither forwarded nor closes the
        // dialog.
        ProgressManager.showProgress(fixed, "b");
        Dialog fixedDialog = ShadowDialog.getLatestDialog();
        fixedDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        fixedDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(0, fixed.backs);
        assertTrue(fixedDialog.isShowing());
    }
}
