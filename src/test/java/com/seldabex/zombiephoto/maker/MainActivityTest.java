/*
 * Robolectric tests of the home screen. They drive it by its visible button labels and check which
 * intents it starts. The static helpers click and started are reused by the other tests. The test
 * walks the pick flow in order: the picker intent, a cancelled result, then a real PNG returned as
 * a file URI, and last the My work button.
 */
package com.seldabex.zombiephoto.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.seldabex.zombiephoto.maker.utils.CommonResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Clicks the view that shows this text, as a person would. */
    static void click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        // Finds every view in the window whose text contains the string, ignoring case, and clicks
        // the first. If nothing matches, get(0) throws.
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    static String started(Activity activity) {
        // Takes the next started intent from the shadow's queue and returns its target class; this
        // throws if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pickedPhotoOpensPhotoEditAndMyWorkOpensTheList() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        click(activity, "Pick photo");
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The field is static and shared across tests, so it is cleared first; this lets the
        // cancelled result be shown to leave it null.
        CommonResources.endBmp = null;
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertNull(CommonResources.endBmp);

        // A real 40 by 30 PNG in the cache dir, returned as a file URI, exercises the decode path
        // through the content resolver.
        File photo = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(PhotoEdit.class.getName(), started(activity));
        // A width of 40 shows that endBmp holds the decoded photo, not some earlier bitmap.
        assertEquals(40, CommonResources.endBmp.getWidth());

        click(activity, "My work");
        assertEquals(FolderActivity.class.getName(), started(activity));
    }
}
