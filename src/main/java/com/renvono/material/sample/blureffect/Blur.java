/*
 * fastblur copies the bitmap's pixels into one int array. It blurs every row, then every column,
 * in place, repeats that twice, and writes the result into a new ARGB_8888 bitmap, leaving the
 * source unchanged. boxBlur is a sliding-window mean: each channel keeps one running sum, updated
 * by adding the entering pixel and removing the leaving one. Each line therefore costs O(n)
 * whatever the radius.
 */
package com.renvono.material.sample.blureffect;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap in plain Java: a box blur of the given radius run twice over the rows and then
 * over the columns, which comes close to a Gaussian blur.
 */
public class Blur {

    private static final int PASSES = 2;

    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        int w = sentBitmap.getWidth();
        int h = sentBitmap.getHeight();
        int[] pixels = new int[w * h];
        sentBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // One scratch line, long enough for a row or a column, shared by every boxBlur call.
        int[] buffer = new int[Math.max(w, h)];
        for (int pass = 0; pass < PASSES; pass++) {
            for (int y = 0; y < h; y++) {
                boxBlur(pixels, y * w, 1, w, radius, buffer);
            }
            for (int x = 0; x < w; x++) {
                // Columns start at index x and step by the row width w.
                boxBlur(pixels, x, w, h, radius, buffer);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Replaces each of the n pixels from start, stride apart, by the mean of the pixels within
     * radius of it, the edge pixels standing in for those past the ends.
     */
    private static void boxBlur(int[] pixels, int start, int stride, int n, int radius, int[] buffer) {
        int window = 2 * radius + 1;
        int a = 0, r = 0, g = 0, b = 0;
        // Primes the sums for pixel 0. With radius 2 the window covers indices -2..2, clamped to
        // 0..2, so pixel 0 is counted three times.
        for (int i = -radius; i <= radius; i++) {
            int p = pixels[start + clamp(i, n) * stride];
            a += p >>> 24;
            r += (p >> 16) & 0xFF;
            g += (p >> 8) & 0xFF;
            b += p & 0xFF;
        }
        for (int i = 0; i < n; i++) {
            // Results go to buffer, not pixels, because later windows must still read the
            // unblurred neighbours. Integer division truncates each channel mean.
            buffer[i] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
            // Slides the window from i to i+1 by dropping pixel i-radius and adding pixel
            // i+radius+1, both clamped to the line.
            int out = pixels[start + clamp(i - radius, n) * stride];
            int in = pixels[start + clamp(i + radius + 1, n) * stride];
            a += (in >>> 24) - (out >>> 24);
            r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
            g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
            b += (in & 0xFF) - (out & 0xFF);
        }
        for (int i = 0; i < n; i++) {
            pixels[start + i * stride] = buffer[i];
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}
