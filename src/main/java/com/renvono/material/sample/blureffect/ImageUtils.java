/*
 * Two bitmap helpers: the screen width from the display metrics, and saving a bitmap to a file.
 */
package com.renvono.material.sample.blureffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    private static final String LOG_TAG = ImageUtils.class.getSimpleName();

    /**
     * The display width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Writes the bitmap to the file as PNG, so that BitmapFactory.decodeFile reads it back.
     */
    public static void storeImage(Bitmap image, File pictureFile) {
        try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
            // PNG is lossless, so the quality value 100 has no effect. An IOException from opening
            // or closing the file is logged, not thrown, and try-with-resources closes the stream
            // either way.
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error writing " + pictureFile, e);
        }
    }
}
