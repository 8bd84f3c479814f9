/*
 * Blurs a bitmap with one sharp black-to-white edge through Blur.fastblur at radius 4 and checks
 * the size, the untouched far columns, the greys on either side of the edge and how far the blur
 * spreads; native graphics mode makes the pixels real.
 */
package com.renvono.material.sample.blureffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurTest {

    @Test
    public void spreadsASharpEdgeOverAboutTheRadiusAndKeepsTheSize() {
        // Black columns 0 to 29, white columns 30 to 59.
        Bitmap edge = Bitmap.createBitmap(60, 10, Bitmap.Config.ARGB_8888);
        edge.eraseColor(Color.BLACK);
        for (int x = 30; x < 60; x++) {
            for (int y = 0; y < 10; y++) {
                edge.setPixel(x, y, Color.WHITE);
            }
        }
        Bitmap blurred = Blur.fastblur(RuntimeEnvironment.getApplication(), edge, 4);
        assertEquals(60, blurred.getWidth());
        assertEquals(10, blurred.getHeight());
        for (int y = 0; y < 10; y++) {
            // Columns 0 and 59 are more than 8 columns from the edge, so they keep their colour.
            assertEquals(Color.BLACK, blurred.getPixel(0, y));
            assertEquals(Color.WHITE, blurred.getPixel(59, y));
        }
        int grey29 = Color.red(blurred.getPixel(29, 5));
        int grey30 = Color.red(blurred.getPixel(30, 5));
        // Each side of the edge moves toward mid grey yet stays on its own side of 128.
        assertTrue(grey29 > 60 && grey29 < 128);
        assertTrue(grey30 > 128 && grey30 < 195);
        // Two passes of radius 4 reach 8 columns from the edge, and no further.
        assertTrue(Color.red(blurred.getPixel(22, 5)) > 0);
        assertEquals(0, Color.red(blurred.getPixel(21, 5)));
        // Column 38 is 9 columns from the last black column 29, one beyond the reach, so it stays
        // white.
        assertEquals(255, Color.red(blurred.getPixel(38, 5)));
        // Every row is alike, so the top and bottom rows must blur the same despite lying on the
        // image border.
        assertEquals(Color.red(blurred.getPixel(29, 0)), Color.red(blurred.getPixel(29, 9)));
    }
}
