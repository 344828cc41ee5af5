/*
 * Home screen of the app. The pick button asks the system for any image through a content picker.
 * On a successful result, the image is decoded into the shared field CommonResources.endBmp, and
 * then PhotoEdit is started. The other button opens the saved works in FolderActivity.
 */
package com.seldabex.zombiephoto.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.seldabex.zombiephoto.maker.utils.CommonResources;

import java.io.IOException;
import java.io.InputStream;

/** The home screen: pick a photo to decorate, or open the saved works. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void onPick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    public void onMyWork(View view) {
        startActivity(new Intent(this, FolderActivity.class));
    }

    /**
     * Any result other than RESULT_OK, such as a cancelled picker, starts nothing and leaves
     * endBmp as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // The picked content is read through the content resolver, and try-with-resources closes
        // the stream. The bitmap is stored before PhotoEdit starts.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            CommonResources.endBmp = BitmapFactory.decodeStream(in);
            startActivity(new Intent(this, PhotoEdit.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
