/*
 * Displays a saved image whose path arrives in the "imgPath" extra, under a bottom banner ad, and
 * offers delete, share and home actions as public methods that take a View. Delete asks through a
 * dialog, then removes the file and closes the screen. Share sends the file URI through a chooser.
 * The decoded bitmap is recycled when the activity is destroyed.
 */
package com.seldabex.zombiephoto.maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class YourWorkScreen extends Activity {
    private ImageView imageView;
    private String imagePath;
    private Bitmap mBitmap;
    Dialog deletedialog;

    AdRequest banner_adRequest;
    AdView admob_banner_view_bottom;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yourwork_display_screen);
        // Runs after setContentView because it looks up the banner view in the inflated layout.
        this.LoadAd();
        this.imageView = ((ImageView) findViewById(R.id.imageview_showimage));
        this.imagePath = getIntent().getStringExtra("imgPath");
        // decodeFile returns null when the path cannot be decoded, and the image view then shows
        // nothing.
        this.mBitmap = BitmapFactory.decodeFile(this.imagePath);
        this.imageView.setImageBitmap(this.mBitmap);
        this.imageView.invalidate();

    }

    public void onDelete(View view) {
        deletetoImage(this.imagePath);
    }

    /**
     * Shows a confirmation dialog; OK deletes the file at path and finishes the activity, while
     * Cancel only closes the dialog.
     */
    public void deletetoImage(final String path) {

        this.deletedialog = new Dialog(YourWorkScreen.this,
                R.style.TransparentBackground);
        this.deletedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.deletedialog.setContentView(R.layout.custom_delete);
        ImageView btn_ok_img = (ImageView) this.deletedialog.findViewById(R.id.btn_ok);
        ImageView btn_cancel_img = (ImageView) this.deletedialog
                .findViewById(R.id.btn_cancel);

        btn_ok_img.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                File file = new File(path);
                file.delete();
                finish();
                deletedialog.dismiss();
            }
        });

        btn_cancel_img.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                deletedialog.dismiss();
            }
        });

        this.deletedialog.show();
    }

    protected void onDestroy() {
        // The null check covers a failed decode; recycle frees the pixel memory before the
        // activity goes away.
        if (this.mBitmap != null) {
            this.mBitmap.recycle();
            this.mBitmap = null;
        }
        super.onDestroy();
    }

    private void LoadAd() {
        admob_banner_view_bottom = (AdView) this.findViewById(R.id.main_adView_bottom);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view_bottom.loadAd(banner_adRequest);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void onShare(View view) {
        try {
            // Shares the file's URI as image/png through a chooser titled "My Photo"; any
            // exception is ignored.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(
                    this.imagePath)));
            startActivity(Intent.createChooser(shareIntent,
                    "My Photo"));
        } catch (Exception e) {
        }
    }

    public void onHome(View view) {
        try {
            // Closes the activity held in FolderActivity's static field, then opens MainActivity;
            // an exception in either step ends the method without further action.
            FolderActivity.folderactivity.finish();
            Intent i = new Intent(getApplicationContext(),
                    MainActivity.class);
            startActivity(i);
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
