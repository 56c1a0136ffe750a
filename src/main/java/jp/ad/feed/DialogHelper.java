/*
 * Shared base for dialog factories that supplies the styled pieces dialogs are built from. These
 * include translucent Dialog windows that follow the activity's fullscreen flag, gradient button
 * and border backgrounds, a dark centred overlay layout, a spinner cover and localized button
 * labels. Subclasses still have to implement createDialog(AdController, DisplayTiming) from
 * DialogFactory and combine these helpers. Label text goes through Localizer.translate, and colors
 * are fixed ARGB constants.
 */
package jp.ad.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

abstract class DialogHelper implements DialogFactory
{
    protected final static int defaultSize = AdConfig.defaultSize;
    protected final static int logLevel = AdConfig.logLevel;

    static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    
    /**
     * Builds a looping animation of 8 frames at 100 ms each, so one full turn takes 8 × 100 = 800
     * ms. Stroke width 40 is measured in the 1000-unit space of createSpinnerSegment, so it scales
     * with the drawable.
     */
    private static AnimationDrawable createSpinner(int color) {
        AnimationDrawable spinner = new AnimationDrawable();
        for (int i = 0; i < 8; i++) {
            // i / 8f gives 0, 0.125, … 0.875 of a circle, which is one spoke every 45 degrees.
            Shape shape = createSpinnerSegment(i / 8f);
            ShapeDrawable segment = new ShapeDrawable(shape);
            Paint p = segment.getPaint();
            p.setColor(color);
            p.setStrokeWidth(40f);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeJoin(Paint.Join.ROUND);
            spinner.addFrame(segment, 100);
        }
        // The animation loops but is not started here, so the caller must start it.
        spinner.setOneShot(false);
        return spinner;
    }

    /**
     * Returns a StateListDrawable with three states. Enabled and not pressed uses enabledColors,
     * enabled and pressed uses disabledColors, and disabled uses enabledColors at alpha 127 of
     * 255. A negative attribute id in a state set means that state must be absent.
     */
    private Drawable createButtonBackground(int[] enabledColors,
            int[] disabledColors)
    {
        StateListDrawable sld = new StateListDrawable();

        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                enabledColors);
        // The corner radius ends at 6 because the second setCornerRadius replaces the 3, and the
        // 1-pixel grey stroke outlines each state.
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(3f);
        gd.setStroke(1, 0xff666666);
        gd.setCornerRadius(6f);
        int default_state[] = new int[] { android.R.attr.state_enabled,
                -android.R.attr.state_pressed };
        sld.addState(default_state, gd);

        gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                disabledColors);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(3f);
        gd.setStroke(1, 0xff666666);
        gd.setCornerRadius(6f);
        int pressed_state[] = new int[] { android.R.attr.state_enabled,
                android.R.attr.state_pressed };
        sld.addState(pressed_state, gd);

        gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                enabledColors);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(3f);
        gd.setStroke(1, 0xff666666);
        gd.setCornerRadius(6f);
        gd.setAlpha(127);
        int disabled_state[] = new int[] { -android.R.attr.state_enabled,
                -android.R.attr.state_pressed };
        sld.addState(disabled_state, gd);

        return sld;
    }

    /**
     * Draws one spoke in a 1000 × 1000 space centred at (500, 500), from radius 270 (1000 × 27 /
     * 100) inward to 30% of that radius. For example, angle 0.25 gives cos 0 and sin 1, so the
     * line runs from (500, 770) to (500, 581). PathShape scales this space to the drawable bounds.
     */
    private static Shape createSpinnerSegment(float angle) {
        Path p = new Path();
        float r = 1000 * 27f / 100;
        float r_x1 = r * (float) Math.cos(2 * Math.PI * angle);
        float r_y1 = r * (float) Math.sin(2 * Math.PI * angle);
        p.moveTo(500f + r_x1, 500f + r_y1);
        p.lineTo(500f + r_x1 * 0.3f, 500f + r_y1 * 0.3f);
        return new PathShape(p, 1000f, 1000f);
    }

    /**
     * The label is the same translated "Cancel" for every controller and timing.
     */
    public static String cancelLabel(AdController controller,
                                     DisplayTiming displayTiming)
    {
        return Localizer.translate("Cancel");
    }
    
    /**
     * Needs container measured already. A zero width or height gives zero-sized spinner and text.
     */
    static void showConnecting(FrameLayout container, CoverViews views) {

        Context context = container.getContext();
        LinearLayout coverView = new LinearLayout(context) ;

        coverView.setBackgroundColor(backgroundColor());
        coverView.setOrientation(LinearLayout.VERTICAL);
        View spinner = new View(context) ;
        AnimationDrawable spinnerFrames = createSpinner(0xffffffff);
        spinner.setBackgroundDrawable(spinnerFrames);
        // Posting defers the AnimationStarter until the spinner's queue runs it, which is after
        // this method has added the cover.
        spinner.post(new AnimationStarter(spinnerFrames));
        
        // The spinner is a square whose side is the smaller of the container width and half its
        // height. A 600 × 800 container gives h = 400 and w = 600, so the side becomes 400.
        int w = container.getWidth(), h = container.getHeight() / 2;
        w = (w > h)? h : w;
        
        LinearLayout.LayoutParams lp =
            new LinearLayout.LayoutParams(w, w);
        
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        coverView.addView(spinner, lp);
        
        TextView message = views.messageText = new TextView(context);
        message.setText(Localizer.translate("Connecting ..."));
        message.setTextColor(0xffffffff);
        message.setGravity(Gravity.CENTER);
        // The message box spans the full width and half the height below the spinner, and its text
        // is centred inside that box.
        lp = new LinearLayout.LayoutParams(container.getWidth(), container.getHeight() / 2);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        coverView.addView(message, lp);
        
        // References are kept in views so the cover can be changed or removed later.
        views.coverLayout = coverView;
        views.backgroundView = spinner;

        // The cover is added last because a FrameLayout draws later children above earlier ones,
        // so it sits on top of the existing content.
        container.addView(coverView);
    }

    public static String quitLabel(AdController controller, 
                                   DisplayTiming displayTiming)
    {
        return Localizer.translate("Quit App");
    }
    
    /**
     * Reads the size and density of the activity's default display into a new DisplayMetrics.
     */
    static DisplayMetrics getDisplayMetrics(Activity activity)
    {
        Display d = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        
        return dm;
    }

    public static String closeLabel(AdController controller, 
                                    DisplayTiming displayTiming)
    {
        return Localizer.translate("Close");
    }

    /**
     * Uses the loaded content's BUTTON_TEXT if there is one. With no loaded content, or null or
     * empty text, it falls back to the translated "Check Now".
     */
    public static String checkNowLabel(AdController controller,
                                       DisplayTiming timing)
    {
        PromoContent pc = controller.getLoadedContent();
        if (pc != null)
        {
            String s = pc.getText(TextKey.BUTTON_TEXT);
            if (s != null && s.length() > 0)
            {
                return s;
            }
        }
        return Localizer.translate("Check Now");
    }

    public static int backgroundColor() {
        return 0xff151515;
    }

    /**
     * Unlike backgroundColor and overlayColor, this and getFrameColor are instance methods, so a
     * subclass can override them.
     */
    int getForegroundColor() {
        return 0xffffffff;
    }
    
    public static int overlayColor()
    {
        // An alpha of 0x88 (136 of 255) makes the overlay roughly 53% opaque black.
        return 0x88000000;
    }
    
    int getFrameColor()
    {
        return 0xff000000;
    }

    /**
     * The dialog theme follows the activity window: it is fullscreen when FLAG_FULLSCREEN is set
     * and a plain translucent no-title theme otherwise.
     */
    Dialog createDialog(Activity activity)
    {
        if ((activity.getWindow().getAttributes().flags 
             & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)
        {
            return new Dialog(
                    activity, 
                    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        }
        else
        {
            return new Dialog(
                    activity, 
                    android.R.style.Theme_Translucent_NoTitleBar);
        }
    }

    /**
     * Layers a 2-pixel stroke border over a fill. Two or more colors give a top-to-bottom gradient
     * rectangle, and one color gives a flat PaintDrawable. At least one color is needed, because
     * gradientColor[0] is read.
     */
    Drawable createBorderDrawable(int[] gradientColor, int borderColor) {
        ShapeDrawable border = new ShapeDrawable();
        Paint paint = border.getPaint();
        paint.setColor(borderColor);
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.STROKE);
        
        Drawable d;
        
        if (gradientColor.length >= 2) {
            GradientDrawable gd =  new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    gradientColor);
            gd.setShape(GradientDrawable.RECTANGLE);
            d = new LayerDrawable(new Drawable[] { gd, border });
        }
        else {
            PaintDrawable fill = new PaintDrawable(gradientColor[0]);
            d = new LayerDrawable(new Drawable[] { fill, border });        
        }

        return d;
    }

    Drawable createDarkButtonBackground() {
        // Green gradient button, whose pressed state starts from the darker 0xff326002.
        return createButtonBackground(new int[] { 0xff6db80d, 0xff3a8218,
                0xff6db80d }, new int[] { 0xff326002, 0xff6db80d, 0xff3a8218 });
    }
    
    Drawable createLightButtonBackground() {
        // Grey-white gradient button, whose pressed state starts from dark grey 0xff444444.
        return createButtonBackground(new int[] { 0xffffffff, 0xffaaaaaa,
                0xffffffff }, new int[] { 0xff444444, 0xffffffff, 0xffaaaaaa });
    }
    LinearLayout createCenteredLayout(Activity activity) 
    {
       // Full width with wrap-content height, children centred, on the semi-transparent
       // overlayColor.
       LinearLayout l = new LinearLayout(activity);
       l.setGravity(Gravity.CENTER);
       l.setBackgroundColor(overlayColor());
       l.setLayoutParams(
               new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
       return l;
    }
}
