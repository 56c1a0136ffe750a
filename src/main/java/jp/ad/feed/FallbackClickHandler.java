/*
 * One static method does all the work. It closes the ad dialog if it is showing, builds the list
 * URL from the base URL, media code and session key, then shows a titled dialog with a web view
 * loading that URL above a back button.
 */
package jp.ad.feed;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tap on the detail button of a dialog shown without loaded content (the alternative texts): the
 * ad dialog closes and the media's list of featured apps loads in a dialog of its own, closed with
 * its back button.
 */
class FallbackClickHandler {

    static void _loadingDialog(Activity activity, Dialog adDialog, String mediaCode, String sessionKey) {
        // Dismissing only a showing dialog allows a null or already closed one.
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
        // For example, media code m1 and key k give the base URL followed by m1/mblist.cgi?ucd=k.
        String url = HttpLoader.getBaseUrl() + mediaCode + "/mblist.cgi?ucd=" + sessionKey;
        // AdConfig.logLevel is 0, so this branch does not run in these settings.
        if (AdConfig.logLevel > 0) {
            Log.v("aid", "fallback url: " + url);
        }
        // A full-screen black theme with no title bar.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(DialogHelper.backgroundColor());

        TextView title = new TextView(activity);
        title.setText(Localizer.translate("Featured Apps Today"));
        title.setTextColor(0xffffffff);
        title.setGravity(Gravity.CENTER);
        layout.addView(title, new LinearLayout.LayoutParams(DialogHelper.MATCH_PARENT, DialogHelper.WRAP_CONTENT));

        WebView web = new WebView(activity);
        // Height 0 with weight 1 lets the web view fill what the title and back button leave.
        layout.addView(web, new LinearLayout.LayoutParams(DialogHelper.MATCH_PARENT, 0, 1f));
        web.loadUrl(url);

        Button back = new Button(activity);
        back.setText(Localizer.translate("Back"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this list dialog; the ad dialog was already dismissed above.
                dialog.dismiss();
            }
        });
        layout.addView(back, new LinearLayout.LayoutParams(DialogHelper.MATCH_PARENT, DialogHelper.WRAP_CONTENT));

        dialog.setContentView(layout, new ViewGroup.LayoutParams(DialogHelper.MATCH_PARENT, DialogHelper.MATCH_PARENT));
        dialog.show();
    }
}
