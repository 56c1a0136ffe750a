/*
 * Builds the text ad dialog: a one-line title, a divider, a description capped to a line count
 * that fits half the free height, and buttons. If the loaded content has no texts, AdController's
 * alternative content is shown instead. ON_DEMAND puts close and detail side by side in one row.
 * ON_EXIT puts the detail button in its own row above a quit and cancel row. Taps reach the
 * AdController through the Text listener classes, and the detail listener shares a progress state
 * and result listener that work on the content frame.
 */
package jp.ad.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

class TextDialogBuilder extends DialogHelper {
    @Override
    public Dialog createDialog(AdController manager, DisplayTiming type) {
        Activity activity = manager.getActivity();
        Dialog dialog = createDialog(activity);
        PromoContent loadedContent = manager.getLoadedContent();
        // Missing content, or content with no texts, is replaced by AdController's alternative
        // content.
        if (loadedContent == null || loadedContent.getTextCount() <= 0) {
            loadedContent = AdController.getAlternativeContent();
        }
        LinearLayout layout = createCenteredLayout(activity);
        DisplayMetrics metrics = getDisplayMetrics(activity);
        if (logLevel > 0) {
            Log.v("v", "metrics: " + metrics);
        }
        int maxWidth = metrics.widthPixels - (int) (20.0F * metrics.density);
        int maxHeight = metrics.heightPixels - (int) (30.0F * metrics.density);
        // Padding, margin and text size are dp times density, so they are already pixels.
        int padding = (int) (10.0F * metrics.density);
        int margin = (int) (4.0F * metrics.density);
        float textSize = 18.0F * metrics.density;
        int dialogWidth;
        int maxLines;
        // Landscape screens get a narrower dialog
        if (maxHeight < maxWidth) {
            // Landscape uses 80% of the free width.
            dialogWidth = maxWidth * 4 / 5;
            // maxLines fits half the free height at 1.25 × text size per line: 1830 px free with
            // 54 px text gives 1830 × 0.5 / 67.5 = 13 lines.
            maxLines = (int) (maxHeight * 0.5F / (textSize * 1.25F));
        } else {
            // Portrait uses 95%, e.g. 1020 × 95 / 100 = 969 px.
            dialogWidth = maxWidth * 95 / 100;
            maxLines = (int) (maxHeight * 0.5F / (textSize * 1.25F));
        }
        // The exit dialog needs room for a second button row
        if (type == DisplayTiming.ON_EXIT) {
            // Two lines fewer, so the 13 of the example above becomes 11.
            maxLines -= 2;
        }
        Resources resources = activity.getResources();
        // Two border colors for DialogHelper's border drawable; the edge color passed with them
        // also draws the divider.
        int[] colors = {-12763843, -15724528};
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundDrawable(createBorderDrawable(colors, -1426063361));
        // The width is fixed and the height follows the content.
        panel.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, WRAP_CONTENT));
        panel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        TextDialogCloseListener closeListener = new TextDialogCloseListener(this, manager, dialog);
        TextView titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setBackgroundColor(0);
        titleView.setTextColor(-1);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        titleParams.setMargins(margin, margin, margin, margin);
        titleView.setLayoutParams(titleParams);
        String title = loadedContent.getText(TextKey.DIALOG_TITLE);
        if (title == null) {
            title = "";
        }
        // The title is 1.2 × the text size, e.g. 64.8 px at density 3.
        float titleSize = 1.2F * textSize;
        int length = title.length();
        // breakText counts how many characters fit in the width inside the margins. A count below
        // the title length means the title would wrap, so its size drops by 4 px.
        Paint paint = new Paint();
        paint.setTextSize(titleSize);
        // Shrink the title a little when it does not fit on one line
        float fittedSize = paint.breakText(title, true, dialogWidth - margin * 2, null) >= length ? titleSize : titleSize - 4.0F;
        titleView.setText(title);
        // In pixels, so sizes already multiplied by density are not scaled again.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedSize);
        titleView.setPadding(0, (int) (textSize / 2.0F), 0, (int) (textSize / 2.0F));
        // One line only, so any text beyond the first line is not shown.
        titleView.setMaxLines(1);
        View divider = new View(activity);
        divider.setBackgroundColor(-1426063361);
        // The divider is density truncated to whole pixels thick, so 1 px at density 1.5.
        divider.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, (int) metrics.density));
        FrameLayout contentFrame = new FrameLayout(activity);
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        frameParams.setMargins(margin, margin, margin, margin);
        contentFrame.setLayoutParams(frameParams);
        TextView descriptionView = new TextView(activity);
        FrameLayout.LayoutParams descriptionParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        descriptionParams.setMargins(padding, padding, padding, padding);
        descriptionView.setLayoutParams(descriptionParams);
        descriptionView.setBackgroundColor(0);
        descriptionView.setTextColor(-1);
        descriptionView.setText(loadedContent.getText(TextKey.DESCRIPTION));
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        descriptionView.setLineSpacing(0.0F, 1.25F);
        // Caps the description at the maxLines computed above.
        descriptionView.setMaxLines(maxLines);
        Button detailButton = new Button(activity);
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // In ON_DEMAND the detail button shares its row with the close button at half weight each;
        // for ON_EXIT it fills a row of its own.
        if (type == DisplayTiming.ON_DEMAND) {
            detailParams.weight = 0.5F;
        }
        detailParams.setMargins(0, margin, 0, 0);
        detailButton.setLayoutParams(detailParams);
        detailButton.setMaxLines(1);
        detailButton.setText(loadedContent.getText(TextKey.BUTTON_TEXT));
        detailButton.setBackgroundDrawable(resources.getDrawable(android.R.drawable.btn_default));
        // The detail listener records the button in progressState and shows the connecting state
        // in contentFrame; resultListener works on the same two objects.
        CoverViews progressState = new CoverViews();
        ClickResultListener resultListener = new ClickResultListener();
        resultListener.views = progressState;
        resultListener.container = contentFrame;
        detailButton.setOnClickListener(new TextDialogDetailListener(this, progressState, detailButton, contentFrame, manager, resultListener, dialog));
        Button closeButton;
        if (type == DisplayTiming.ON_DEMAND) {
            closeButton = new Button(activity);
            LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            closeParams.weight = 0.5F;
            closeParams.setMargins(0, margin, 0, 0);
            closeButton.setLayoutParams(closeParams);
            closeButton.setMaxLines(1);
            closeButton.setText(closeLabel(manager, type));
            closeButton.setBackgroundDrawable(resources.getDrawable(android.R.drawable.btn_default));
            closeButton.setOnClickListener(closeListener);
        } else {
            closeButton = null;
        }
        LinearLayout demandButtonRow = null;
        if (type == DisplayTiming.ON_DEMAND) {
            demandButtonRow = new LinearLayout(activity);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            // Rows have 2 px side margins; the last row of each layout also has 2 px at the
            // bottom, and the ON_EXIT detail row has none.
            rowParams.setMargins(2, 0, 2, 2);
            demandButtonRow.setLayoutParams(rowParams);
            demandButtonRow.setBackgroundColor(1157627903);
        }
        LinearLayout detailButtonRow = null;
        if (type == DisplayTiming.ON_EXIT) {
            detailButtonRow = new LinearLayout(activity);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            rowParams.setMargins(2, 0, 2, 0);
            detailButtonRow.setLayoutParams(rowParams);
            detailButtonRow.setBackgroundColor(1157627903);
        }
        LinearLayout exitButtonRow = null;
        if (type == DisplayTiming.ON_EXIT) {
            exitButtonRow = new LinearLayout(activity);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            rowParams.setMargins(2, 0, 2, 2);
            exitButtonRow.setLayoutParams(rowParams);
            exitButtonRow.setBackgroundColor(1157627903);
        }
        Button quitButton;
        Button cancelButton;
        // Quit and cancel split their row at equal weight; cancel shares the close listener.
        if (type == DisplayTiming.ON_EXIT) {
            quitButton = new Button(activity);
            LinearLayout.LayoutParams quitParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            quitParams.weight = 0.5F;
            quitButton.setLayoutParams(quitParams);
            quitButton.setBackgroundDrawable(resources.getDrawable(android.R.drawable.btn_default));
            quitButton.setText(quitLabel(manager, type));
            quitButton.setOnClickListener(new TextDialogQuitListener(this, manager, dialog));
            cancelButton = new Button(activity);
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            cancelParams.weight = 0.5F;
            cancelButton.setLayoutParams(cancelParams);
            cancelButton.setBackgroundDrawable(resources.getDrawable(android.R.drawable.btn_default));
            cancelButton.setText(cancelLabel(manager, type));
            cancelButton.setOnClickListener(closeListener);
        } else {
            quitButton = null;
            cancelButton = null;
        }
        // Both branches attach the title, the divider and the frame with the description the same
        // way; only the button rows differ.
        if (type == DisplayTiming.ON_DEMAND) {
            dialog.setContentView(layout);
            layout.addView(panel);
            panel.addView(titleView);
            panel.addView(divider);
            panel.addView(contentFrame);
            contentFrame.addView(descriptionView);
            panel.addView(demandButtonRow);
            // Close is added first, so it comes before the detail button in the row.
            demandButtonRow.addView(closeButton);
            demandButtonRow.addView(detailButton);
        } else {
            dialog.setContentView(layout);
            layout.addView(panel);
            panel.addView(titleView);
            panel.addView(divider);
            panel.addView(contentFrame);
            contentFrame.addView(descriptionView);
            // The detail row comes above the quit and cancel row.
            panel.addView(detailButtonRow);
            detailButtonRow.addView(detailButton);
            panel.addView(exitButtonRow);
            exitButtonRow.addView(quitButton);
            exitButtonRow.addView(cancelButton);
        }
        return dialog;
    }
}
