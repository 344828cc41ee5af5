/*
 * Robolectric tests of the editing screen, with native graphics so that bitmaps really render.
 * Each test starts from a 64 by 64 cyan photo in CommonResources.endBmp and adds two stickers from
 * one set through the gallery. One test saves through the confirm dialog and checks the PNG's
 * pixels. The other edits stickers by touch, using corner positions traced through StickerView.
 */
package com.seldabex.zombiephoto.maker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.seldabex.zombiephoto.maker.utils.CommonResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditTest {
    private PhotoEdit activity;
    private RelativeLayout layoutMain;

    @Before
    public void openWithPhoto() {
        // Set before the activity is built. The saved image is later checked for this cyan.
        CommonResources.endBmp = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        CommonResources.endBmp.eraseColor(Color.CYAN);
        activity = Robolectric.buildActivity(PhotoEdit.class).setup().get();
        layoutMain = activity.findViewById(R.id.layoutMain);
    }

    private void addStickers(int set) {
        // The set's button is clicked before items 0 and 1 are picked from the gallery. Idling the
        // main looper then runs posted work so that the stickers are laid out.
        activity.findViewById(set).performClick();
        Gallery gallery = activity.findViewById(R.id.commonGallery);
        gallery.performItemClick(null, 0, 0);
        gallery.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean touch(int action, double x, double y) {
        int w = layoutMain.getWidth();
        // Both axes scale by the width, so a fraction such as .5 means the same distance across
        // and down.
        return layoutMain.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (float) x * w, (float) y * w, 0));
    }

    @Test
    public void decoratesAndSavesThePhoto() throws Exception {
        addStickers(R.id.btn_hat);
        // One child for the photo plus one for each of the two stickers.
        assertEquals(3, layoutMain.getChildCount());

        activity.findViewById(R.id.btn_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryImageSave.class.getName(), started.getComponent().getClassName());
        File saved = new File(started.getStringExtra("final image"));
        assertEquals(PhotoEdit.workFolder(activity), saved.getParentFile());
        // The first broadcast asks the media scanner to index exactly the saved file.
        Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved));
        int w = layoutMain.getWidth();
        assertEquals(w, png.getWidth());
        assertEquals(w, png.getHeight());
        // Near the top left corner only the photo shows. At the centre, the second sticker covers
        // the first.
        assertEquals(Color.CYAN, png.getPixel(2, 2));
        assertEquals(0xFF795548, png.getPixel(w / 2, w / 2)); // hat_2, the top sticker
        // The stickers span 1/4 to 3/4, so this point lies just outside the bottom right corner,
        // inside where a handle circle would be drawn.
        assertEquals(Color.CYAN, png.getPixel(w * 3 / 4 + 2, w * 3 / 4 + 2)); // no resize handle
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stickersAreEditedByTouch() {
        addStickers(R.id.btn_eye);
        Object first = layoutMain.getChildAt(1), second = layoutMain.getChildAt(2);
        // Drag the second, which lies on top, by 1/8 down and right: it spans 3/8 to 7/8.
        touch(MotionEvent.ACTION_DOWN, .5, .5);
        // Moves it by 1/8 of the width down and right.
        touch(MotionEvent.ACTION_MOVE, .625, .625);
        touch(MotionEvent.ACTION_UP, .625, .625);
        // The first, still at 1/4 to 3/4, goes into edit; the second's handles go.
        assertTrue(touch(MotionEvent.ACTION_DOWN, .26, .26));
        // This point is within a handle radius of the second's top right corner at 7/8, 3/8, but
        // outside its bitmap. A false result shows that the corner no longer acts as a handle.
        assertFalse(touch(MotionEvent.ACTION_DOWN, .885, .365));

        touch(MotionEvent.ACTION_DOWN, .76, .24); // top handle
        // After the to-top handle, the first is the last child, drawn above the second.
        assertSame(first, layoutMain.getChildAt(2));
        touch(MotionEvent.ACTION_DOWN, .24, .24); // delete handle
        assertEquals(2, layoutMain.getChildCount());
        assertSame(second, layoutMain.getChildAt(1));

        // A quarter turn and 1.25 times as large move its delete handle to 15/16, 5/16.
        touch(MotionEvent.ACTION_DOWN, .6, .6);
        // The second's bottom right corner at 7/8, 7/8 works as its resize handle, since the tap
        // at .6 put it in edit.
        touch(MotionEvent.ACTION_DOWN, .875, .875);
        // From the centre at 5/8, 5/8, the finger goes from 1/4, 1/4 to -5/16, 5/16. The distance
        // grows 1.25 times, and the angle goes from 45 to 135 degrees.
        touch(MotionEvent.ACTION_MOVE, .3125, .9375);
        touch(MotionEvent.ACTION_DOWN, .9375, .3125);
        assertEquals(1, layoutMain.getChildCount());
        // The cancel button finishes the activity.
        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
