package jp.basicinc.gamefeat.android.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * {@link Bitmap}、{@link Drawable}関連のUtilsクラスです.
 */
public class BitmapUtils {

    /**
     * assetsに存在するBitmapを取得します.
     * @param context {@link Context}
     * @param fileName ファイル名
     * @return Bitmap
     */
    public static Bitmap getAssetsImage(Context context, String fileName) {
        // Stays null if the asset is missing or cannot be decoded.
        Bitmap bmp = null;
        InputStream is = null;

        try {
            is = context.getResources().getAssets().open(fileName);
            bmp = BitmapFactory.decodeStream(is);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes the stream on both success and failure; a null stream is allowed.
            close(is);
        }

        return bmp;
    }

    /**
     * Swallows close errors so cleanup never replaces the real result.
     */
    private static void close(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * {@link Bitmap}を{@link Drawable}クラスに変換します.
     * @param context {@link Context}
     * @param bitmap Bitmap
     * @return Drawable
     */
    public static Drawable convertBitmapToDrawable(Context context, Bitmap bitmap) {
        // Passing the Resources lets the drawable scale for the screen density.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * {@link Drawable}を{@link Bitmap}クラスに変換します.
     * @param drawable Drawable
     * @return Bitmap
     */
    public static Bitmap convertDrawableToBitmap(Drawable drawable) {
        // Precondition: drawable must be a BitmapDrawable; any other type throws
        // ClassCastException.
        return ((BitmapDrawable) drawable).getBitmap();
    }
}
