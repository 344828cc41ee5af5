package com.seldabex.zombiephoto.maker;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows the photo that PhotoEdit has just saved, whose path comes in the "final image" extra. */
public class GalleryImageSave extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        // A missing or undecodable file makes decodeFile return null, and the view then shows
        // nothing.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("final image")));
        setContentView(imageView);
    }
}
