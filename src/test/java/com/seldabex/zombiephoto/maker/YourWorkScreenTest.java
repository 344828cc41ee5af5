/*
 * Robolectric walk through the list of saved works and the screen for one work, in a set order.
 * Two 8 by 8 PNGs are written into PhotoEdit.workFolder after the list has been created. Tapping
 * a.png must pass its absolute path in imgPath. The opened YourWorkScreen is then checked for its
 * image, its share intent, deleting through the dialog, and Home.
 */
package com.seldabex.zombiephoto.maker;

import static com.seldabex.zombiephoto.maker.MainActivityTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class YourWorkScreenTest {
    @Test
    public void listsOpensSharesDeletesAndGoesHome() throws Exception {
        ActivityController<FolderActivity> controller = Robolectric.buildActivity(FolderActivity.class).setup();
        FolderActivity list = controller.get();
        File work = new File(PhotoEdit.workFolder(list), "a.png");
        for (File file : new File[] { work, new File(work.getParent(), "b.png") }) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The files were written after setup's resume, so pausing and resuming makes the list read
        // the folder again.
        controller.pause().resume();
        ListView listView = list.getListView();
        assertEquals(2, listView.getCount());
        // listFiles gives no fixed order, so the row showing a.png is found first.
        shadowOf(listView).performItemClick("a.png".equals(listView.getItemAtPosition(0)) ? 0 : 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(work.getAbsolutePath(), open.getStringExtra("imgPath"));

        YourWorkScreen screen = Robolectric.buildActivity(YourWorkScreen.class, open).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.imageview_showimage)).getDrawable());
        click(screen, "Share");
        // Share starts a wrapper intent whose EXTRA_INTENT holds the actual send.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(work), send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(screen, "Delete");
        // Cancel must leave the file in place; only OK deletes it and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(work.exists());
        click(screen, "Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertFalse(work.exists());
        assertTrue(screen.isFinishing());
        controller.pause().resume();
        // Only the b.png row is left.
        assertEquals(1, listView.getCount());

        click(screen, "Home");
        // Home finishes the list as well as starting MainActivity.
        assertTrue(list.isFinishing());
        assertEquals(MainActivity.class.getName(), MainActivityTest.started(screen));
    }
}
