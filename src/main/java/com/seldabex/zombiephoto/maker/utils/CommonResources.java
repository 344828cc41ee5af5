/*
 * Static bitmaps shared between activities; MainActivity puts the picked photo in endBmp.
 */
package com.seldabex.zombiephoto.maker.utils;

import android.graphics.Bitmap;

public class CommonResources {
    public static Bitmap endBmp;
    public static Bitmap lastcreateimage;
}
