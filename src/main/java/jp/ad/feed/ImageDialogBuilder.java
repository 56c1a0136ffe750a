/*
 * Builds the image ad dialog: a header with a logo, the ad image above a detail button, and, for
 * ON_EXIT, a row with quit and cancel buttons. Every size comes from a fixed design 324 units
 * wide, scaled by one factor so the dialog fits both the screen's width and its height. Content
 * with several images becomes a looping frame animation that AnimationStarter starts later.
 * ON_DEMAND adds a close icon and an invisible close button behind the detail button, which
 * ImageClickListener works with by sliding the detail button. Taps on close, quit and detail reach
 * the AdController through small listener classes.
 */
package jp.ad.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

class ImageDialogBuilder extends DialogHelper {

    /**
     * Decodes the stream into a 32-bit ARGB_8888 bitmap, or returns null if BitmapFactory cannot
     * decode it.
     */
    private static Bitmap decodeBitmap(InputStream stream, int width, int height, int outWidth, int outHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.outHeight = outHeight;
        options.outWidth = outWidth;
        return BitmapFactory.decodeStream(stream, new Rect(0, 0, width, height), options);
    }

    /**
     * Adds one frame per content image, in index order, each shown for its own duration from the
     * content; the caller sets looping.
     */
    private AnimationDrawable createAnimation(PromoContent content, Activity activity) {
        AnimationDrawable drawable = new AnimationDrawable();
        Resources resources = activity.getResources();
        int frameCount = content.getImageCount();
        for (int i = 0; i < frameCount; i++) {
            Bitmap bitmap = content.getImage(i);
            int duration = content.getImageDuration(i);
            drawable.addFrame(new BitmapDrawable(resources, bitmap), duration);
        }
        return drawable;
    }

    /**
     * closeButton is null unless the type is ON_DEMAND.
     */
    private View.OnClickListener createImageClickListener(DisplayTiming type, Button detailButton, ImageView imageView, Button closeButton) {
        return new ImageClickListener(this, imageView, detailButton, closeButton, type);
    }

    /**
     * Logo bitmap decoded from embedded bytes; its 224 × 30 size also fixes the logo's aspect
     * ratio below.
     */
    private static Bitmap loadLogo() {
        return decodeBitmap(new ByteArrayInputStream(LogoImageData.bytes), 224, 30, 112, 15);
    }

    private static Bitmap loadCloseIcon() {
        return decodeBitmap(new ByteArrayInputStream(CloseIconData.bytes), 40, 40, 20, 20);
    }

    @Override
    public Dialog createDialog(AdController manager, DisplayTiming type) {
        Activity activity = manager.getActivity();
        Dialog dialog = createDialog(activity);
        LinearLayout layout = createCenteredLayout(activity);
        DisplayMetrics metrics = getDisplayMetrics(activity);
        // Leaves 20 dp of width and 30 dp of height free around the dialog; density turns dp into
        // pixels.
        int maxWidth = metrics.widthPixels - (int) (20.0F * metrics.density);
        int maxHeight = metrics.heightPixels - (int) (metrics.density * 30.0F);
        int headerHeight;
        // ON_DEMAND's header is 32 units and the others' is 24; the close icon's size is derived
        // from it.
        if (type == DisplayTiming.ON_DEMAND) {
            headerHeight = 32;
        } else {
            headerHeight = 24;
        }
        // Design height in base units: header, image, margins and button rows
        int baseHeight;
        if (type == DisplayTiming.ON_DEMAND) {
            // ON_DEMAND: 32 + 250 + 4 + 44 + 12 = 342. The other layout adds a 4-unit gap and a
            // 44-unit button row: 24 + 250 + 4 + 44 + 4 + 44 + 12 = 382.
            baseHeight = headerHeight + 250 + 4 + 44 + 12;
        } else {
            baseHeight = headerHeight + 250 + 4 + 44 + 4 + 44 + 12;
        }
        // Scale the 324-unit wide design to fit the screen
        float widthFactor = maxWidth / 324.0F;
        float heightFactor = (float) maxHeight / baseHeight;
        float scale;
        // Takes the smaller factor so neither dimension overflows. A 1080 × 1920 screen at density
        // 3 gives maxWidth 1020 and widthFactor ≈ 3.15; for ON_DEMAND it gives maxHeight 1830 and
        // heightFactor ≈ 5.35, so scale ≈ 3.15 and the dialog is 1020 px wide.
        if (heightFactor > widthFactor) {
            scale = widthFactor;
        } else {
            scale = heightFactor;
        }
        if (logLevel > 0) {
            Log.v("v", "wMaxFactor:" + widthFactor + ", hMaxFactor:" + heightFactor + ", inFactor:" + scale);
        }
        // Each dimension below is its design size times scale, truncated to whole pixels.
        int dialogWidth = (int) (324.0F * scale);
        int dialogHeight = (int) (baseHeight * scale);
        int sideMargin = (int) (12.0F * scale);
        int smallMargin = (int) (2.0F * scale);
        int margin = (int) (4.0F * scale);
        int contentWidth = (int) (300.0F * scale);
        int imageHeight = (int) (250.0F * scale);
        int buttonHeight = (int) (44.0F * scale);
        int scaledHeaderHeight = (int) (headerHeight * scale);
        // Button text is 40% of the button height, set in pixels.
        float buttonTextSize = buttonHeight * 0.4F;
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundDrawable(createBorderDrawable(new int[]{backgroundColor()}, -1));
        // A fixed pixel size from the scaled design, so the children below must fit in dialogWidth
        // × dialogHeight.
        panel.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, dialogHeight));
        panel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        RelativeLayout header = new RelativeLayout(activity);
        header.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, scaledHeaderHeight));
        // Debug background colors, here and below, are set only when logLevel is above 0.
        if (logLevel > 0) {
            header.setBackgroundColor(-1727987968);
        }
        ImageView logoView = new ImageView(activity);
        // The logo is a quarter of the content width, and its height keeps the 224 × 30 ratio. At
        // scale ≈ 3.15, contentWidth 944 gives 236 × 31.
        int logoWidth = contentWidth * 5 / 20;
        int logoHeight = logoWidth * 30 / 224;
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
        // The logo is pinned to the parent's left and bottom; the close icon below to the right
        // and bottom.
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoParams.leftMargin = sideMargin;
        logoParams.bottomMargin = margin;
        if (logLevel > 0) {
            logoView.setBackgroundColor(-1711276288);
        }
        logoView.setLayoutParams(logoParams);
        logoView.setImageBitmap(loadLogo());
        // One close listener is shared by the close icon, the close button and the exit dialog's
        // cancel button.
        ImageDialogCloseListener closeListener = new ImageDialogCloseListener(this, manager, dialog);
        ImageView closeIcon;
        if (type == DisplayTiming.ON_DEMAND) {
            closeIcon = new ImageView(activity);
            // A square icon that fills the header less a small margin above and below; at scale ≈
            // 3.15, header 100 and smallMargin 6 give 88.
            int closeSize = scaledHeaderHeight - smallMargin * 2;
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            closeParams.rightMargin = smallMargin;
            closeParams.bottomMargin = smallMargin;
            closeIcon.setLayoutParams(closeParams);
            closeIcon.setImageBitmap(loadCloseIcon());
            closeIcon.setOnClickListener(closeListener);
            if (logLevel > 0) {
                closeIcon.setBackgroundColor(-1728053044);
            }
        } else {
            closeIcon = null;
        }
        FrameLayout contentFrame = new FrameLayout(activity);
        // progressState and resultListener are shared with the detail listener, which records the
        // button and shows the connecting state inside contentFrame.
        CoverViews progressState = new CoverViews();
        ClickResultListener resultListener = new ClickResultListener();
        resultListener.views = progressState;
        resultListener.container = contentFrame;
        Button detailButton = new Button(activity);
        FrameLayout.LayoutParams detailParams = new FrameLayout.LayoutParams(contentWidth, buttonHeight);
        // The close button takes the same spot with the same size.
        detailParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        detailButton.setLayoutParams(detailParams);
        detailButton.setText(checkNowLabel(manager, type));
        detailButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        detailButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        // The detail button is dark with the foreground color; the close, quit and cancel buttons
        // use the light background with the frame color.
        detailButton.setBackgroundDrawable(createDarkButtonBackground());
        detailButton.setTextColor(getForegroundColor());
        detailButton.setOnClickListener(new ImageDialogDetailListener(this, progressState, detailButton, contentFrame, manager, resultListener, dialog));
        // Hidden behind the detail button until the image is tapped
        Button closeButton;
        if (type != DisplayTiming.ON_DEMAND) {
            closeButton = null;
        } else {
            closeButton = new Button(activity);
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(contentWidth, buttonHeight);
            closeParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            closeButton.setLayoutParams(closeParams);
            closeButton.setText(closeLabel(manager, type));
            closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
            closeButton.setBackgroundDrawable(createLightButtonBackground());
            closeButton.setTextColor(getFrameColor());
            // INVISIBLE keeps the button's place in the layout but does not draw it.
            closeButton.setVisibility(View.INVISIBLE);
            closeButton.setOnClickListener(closeListener);
        }
        // Missing content or no images leaves an empty ImageView. One image is shown as a bitmap,
        // and more than one becomes a looping animation.
        PromoContent loadedContent = manager.getLoadedContent();
        ImageView contentView;
        if (loadedContent != null && loadedContent.getImageCount() > 0) {
            contentView = new ImageView(activity);
            if (loadedContent.getImageCount() > 1) {
                AnimationDrawable drawable = createAnimation(loadedContent, activity);
                contentView.setImageDrawable(drawable);
                drawable.setOneShot(false);
                // The start is posted rather than called here, so it runs from the view's queue
                // after this method has returned.
                contentView.post(new AnimationStarter(drawable));
                if (logLevel > 0) {
                    contentView.setBackgroundColor(-16776961);
                }
            } else {
                contentView = new ImageView(activity);
                contentView.setImageBitmap(loadedContent.getImage(0));
            }
        } else {
            contentView = new ImageView(activity);
        }
        if (AdConfig.logLevel > 0) {
            Log.v("aid", "contentView:" + contentView);
        }
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(contentWidth, imageHeight);
        // At the top, the image stays above the buttons at the frame's bottom.
        contentParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        contentView.setLayoutParams(contentParams);
        View.OnClickListener listener = createImageClickListener(type, detailButton, contentView, closeButton);
        if (AdConfig.logLevel > 0) {
            Log.v("aid", "clickListener:" + listener);
        }
        contentView.setOnClickListener(listener);
        contentView.setClickable(true);
        // The frame holds the image at the top and the buttons at the bottom. Its height is
        // imageHeight + buttonHeight + margin, e.g. 787 + 138 + 12 = 937 at scale ≈ 3.15.
        contentFrame.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, imageHeight + buttonHeight + margin));
        if (logLevel > 0) {
            contentFrame.setBackgroundColor(-1996554240);
        }
        LinearLayout exitButtonRow = null;
        Button quitButton = null;
        Button cancelButton = null;
        // Only ON_EXIT gets the quit and cancel row. Its two buttons have equal weight and margin
        // / 2 on each side of the gap between them.
        if (type == DisplayTiming.ON_EXIT) {
            exitButtonRow = new LinearLayout(activity);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            rowParams.gravity = Gravity.CENTER;
            rowParams.width = contentWidth;
            rowParams.setMargins(0, margin, 0, 0);
            exitButtonRow.setLayoutParams(rowParams);
            quitButton = new Button(activity);
            LinearLayout.LayoutParams quitParams = new LinearLayout.LayoutParams(MATCH_PARENT, buttonHeight);
            quitParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            quitParams.rightMargin = margin / 2;
            quitParams.weight = 0.5F;
            quitButton.setLayoutParams(quitParams);
            quitButton.setText(quitLabel(manager, type));
            quitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
            quitButton.setBackgroundDrawable(createLightButtonBackground());
            quitButton.setTextColor(getFrameColor());
            quitButton.setOnClickListener(new ImageDialogQuitListener(this, manager, dialog));
            cancelButton = new Button(activity);
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(MATCH_PARENT, buttonHeight);
            cancelParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            cancelParams.leftMargin = margin / 2;
            cancelParams.weight = 0.5F;
            cancelButton.setLayoutParams(cancelParams);
            cancelButton.setText(cancelLabel(manager, type));
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
            cancelButton.setBackgroundDrawable(createLightButtonBackground());
            cancelButton.setTextColor(getFrameColor());
            cancelButton.setOnClickListener(closeListener);
        }
        // Views are attached only after all are built: the panel, the header, the frame, then the
        // exit row.
        dialog.setContentView(layout);
        layout.addView(panel);
        panel.addView(header);
        header.addView(logoView);
        if (closeIcon != null) {
            header.addView(closeIcon);
        }
        panel.addView(contentFrame);
        contentFrame.addView(contentView);
        // Added after the image, so the detail button draws above it.
        contentFrame.addView(detailButton);
        if (closeButton != null) {
            // Index 0 puts the close button under the image and the detail button, so it sits
            // behind the detail button in the same spot.
            contentFrame.addView(closeButton, 0);
        }
        if (exitButtonRow != null) {
            panel.addView(exitButtonRow);
        }
        // quit and cancel are non-null only when exitButtonRow is, so these adds never get a null
        // row.
        if (quitButton != null) {
            exitButtonRow.addView(quitButton);
        }
        if (cancelButton != null) {
            exitButtonRow.addView(cancelButton);
        }
        return dialog;
    }
}
