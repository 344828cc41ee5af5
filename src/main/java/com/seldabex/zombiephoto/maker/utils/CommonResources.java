package com.seldabex.zombiephoto.maker.utils;

import android.graphics.Bitmap;

public class CommonResources {
    /** The photo being decorated, shown by PhotoEdit. */
    public static Bitmap endBmp;
    /** The last composed photo that PhotoEdit saved. */
    public static Bitmap lastcreateimage;
}
