/*
 * Stand-in for the Phenix image library's BitmapProcessor: changes a loaded bitmap before it is shown.
 */
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface BitmapProcessor {

    /** Hands out bitmaps to draw into (not used by this project's processors). */
    interface BitmapSupplier {
    }

    String getId();

    Bitmap process(String url, BitmapSupplier supplier, Bitmap bitmap);
}
