/*
 * Resource ids of the sticker drawables in four sets (eyes, faces, hats and lips), two per set, in
 * list order.
 */
package com.seldabex.zombiephoto.maker;

public class AppConstant {
    public static int[] eyeSrc = { R.drawable.eye_1, R.drawable.eye_2 };
    public static int[] faceSrc = { R.drawable.face_1, R.drawable.face_2 };
    public static int[] hatSrc = { R.drawable.hat_1, R.drawable.hat_2 };
    public static int[] lipSrc = { R.drawable.lip_1, R.drawable.lip_2 };
}
