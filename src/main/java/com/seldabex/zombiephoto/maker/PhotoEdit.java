/*
 * Shows the bitmap held in CommonResources.endBmp in a square area as wide as the screen, and lets
 * the user lay stickers from four categories over it, each as a StickerView added to layoutMain.
 * mViews keeps the stickers in stacking order and mCurrentView tracks the one in edit mode. Done
 * opens a confirmation dialog. On confirm, an interstitial ad is shown if it has loaded and the
 * save runs once the ad closes; otherwise the save runs at once. Saving captures layoutMain as a
 * bitmap, writes it as a PNG into the work folder, asks the media scanner to index it and opens
 * GalleryImageSave with the file path.
 */
package com.seldabex.zombiephoto.maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.seldabex.zombiephoto.maker.adapter.StickerAdapter;
import com.seldabex.zombiephoto.maker.stickerview.StickerView;
import com.seldabex.zombiephoto.maker.utils.CommonResources;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class PhotoEdit extends Activity {
	SquareImageView squareView;
	Button btn_cancel, btn_done;
	ImageButton btn_eye, btn_face, btn_hat, btn_lip;
	Gallery commongallery;
	/**
	 * Resource ids of the category currently shown in the gallery, indexed by gallery position
	 * when an item is clicked.
	 */
	int[] imgSrc;
	/**
	 * Stickers in stacking order, with the last entry the topmost; kept in step with layoutMain's
	 * children by addStickerView and its listener.
	 */
	private ArrayList<View> mViews;
	RelativeLayout layoutMain;
	private StickerView mCurrentView;
	/**
	 * Set once in onCreate from workFolder; SaveImage builds each output path under it.
	 */
	private File destination;
	boolean saveclick = true;
	/**
	 * Assigned by SaveImage and read only after it returns true.
	 */
	File finalpath = null;
	/**
	 * File URI of the most recent save, used as the data of the media-scan broadcast.
	 */
	static Uri contentUri;
	String fieName;
	/**
	 * Confirmation dialog created by saveViewtoImage; onAdClosed dismisses it, which works because
	 * the ad is only shown from that dialog.
	 */
	Dialog dialog;

	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// An exception at any step skips the rest of the setup; the catch only calls toString on
		// it.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_photoedit);

			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
			interstitialAd.setAdListener(new AdListener() {
				public void onAdLoaded() {

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdClosed() {
					// Save the composed image once the interstitial is dismissed
					saveclick = false;
					// Null until the first sticker is added; otherwise the current sticker leaves
					// edit mode before the capture.
					if (mCurrentView != null) {
						mCurrentView.setInEdit(false);
					}
					// Renders layoutMain, with the stickers added to it, into a bitmap.
					layoutMain.setDrawingCacheEnabled(true);
					layoutMain.buildDrawingCache();
					Bitmap bm = layoutMain.getDrawingCache();

					CommonResources.lastcreateimage = bm;
					fieName = UUID.randomUUID().toString();
					// SaveImage returns false on a file error; the screen and the dialog then stay
					// open.
					if (!SaveImage(fieName, 50, CommonResources.lastcreateimage)) {
						return;
					}
					Intent gallerysave = new Intent(PhotoEdit.this,
							GalleryImageSave.class);
					// finalpath is assigned inside SaveImage, so this must follow that call.
					gallerysave.putExtra("final image",
							finalpath.getAbsolutePath());
					startActivity(gallerysave);
					PhotoEdit.this.finish();
					dialog.dismiss();
				}
			});
			// Loading starts at creation so the ad may be ready by the time the user confirms a
			// save.
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			destination = workFolder(this);
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels;
			int width = displaymetrics.widthPixels;
			squareView = (SquareImageView) findViewById(R.id.squareView);
			squareView.setImageBitmap(CommonResources.endBmp);
			layoutMain = (RelativeLayout) findViewById(R.id.layoutMain);
			// The layout gets the screen width as both sides, so a 1080-pixel-wide screen gives a
			// 1080×1080 composition.
			ViewGroup.LayoutParams eparams1 = layoutMain.getLayoutParams();
			eparams1.width = width;
			eparams1.height = width;
			btn_eye = (ImageButton) findViewById(R.id.btn_eye);
			btn_face = (ImageButton) findViewById(R.id.btn_face);
			btn_hat = (ImageButton) findViewById(R.id.btn_hat);
			btn_lip = (ImageButton) findViewById(R.id.btn_lip);
			commongallery = (Gallery) findViewById(R.id.commonGallery);
			mViews = new ArrayList<View>();
			// Each category button swaps imgSrc and gives the gallery a new adapter over it, so
			// item positions always index the array on show.
			btn_eye.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						imgSrc = AppConstant.eyeSrc;
						commongallery
								.setAdapter(new StickerAdapter(
										getApplicationContext(), imgSrc));
						commongallery.setVisibility(View.VISIBLE);
						commongallery.bringToFront();
					} catch (Exception e) {
						e.toString();
					}
				}
			});

			btn_face.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					imgSrc = AppConstant.faceSrc;
					commongallery.setAdapter(new StickerAdapter(
							getApplicationContext(), imgSrc));
					commongallery.setVisibility(View.VISIBLE);
					commongallery.bringToFront();
				}
			});

			btn_hat.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					imgSrc = AppConstant.hatSrc;
					commongallery.setAdapter(new StickerAdapter(
							getApplicationContext(), imgSrc));
					commongallery.setVisibility(View.VISIBLE);
					commongallery.bringToFront();
				}
			});

			btn_lip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					imgSrc = AppConstant.lipSrc;
					commongallery.setAdapter(new StickerAdapter(
							getApplicationContext(), imgSrc));
					commongallery.setVisibility(View.VISIBLE);
					commongallery.bringToFront();
				}
			});

			btn_cancel = (Button) findViewById(R.id.btn_cancel);
			btn_done = (Button) findViewById(R.id.btn_done);
			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			btn_done.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					saveViewtoImage();
				}
			});

			// Decodes the drawable at the clicked position of the current category and adds it as
			// a new sticker.
			commongallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Bitmap bit = BitmapFactory.decodeResource(getResources(),
							imgSrc[position]);
					addStickerView(bit);
				}
			});
		} catch (Exception e) {
			e.toString();
		}
	}

	// External storage when mounted, else folder_name inside the app-private account_name folder.
	static File workFolder(Context context) {
		File destination;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			destination = new File(Environment.getExternalStorageDirectory()
					+ "/"
					+ context.getString(R.string.account_name)
					+ "/"
					+ context.getString(R.string.folder_name));
		} else {
			destination = new File(context.getDir(
					context.getString(R.string.account_name),
					Context.MODE_PRIVATE), context.getString(R.string.folder_name));
		}
		// mkdirs also creates any missing parent folders.
		if (!destination.exists()) {
			destination.mkdirs();
		}
		return destination;
	}

	/**
	 * Builds and shows the save confirmation dialog; its OK button either hands the save to the
	 * ad's close callback or performs it directly.
	 */
	public void saveViewtoImage() {
		dialog = new Dialog(PhotoEdit.this, R.style.TransparentBackground);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_save);
		ImageView btn_ok_img = (ImageView) dialog.findViewById(R.id.btn_ok);
		ImageView btn_cancel_img = (ImageView) dialog
				.findViewById(R.id.btn_cancel);

		btn_ok_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the ad has not loaded, the same capture, save and navigation steps as in
				// onAdClosed run here.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					saveclick = false;
					if (mCurrentView != null) {
						mCurrentView.setInEdit(false);
					}
					layoutMain.setDrawingCacheEnabled(true);
					layoutMain.buildDrawingCache();
					Bitmap bm = layoutMain.getDrawingCache();

					CommonResources.lastcreateimage = bm;
					fieName = UUID.randomUUID().toString();
					if (!SaveImage(fieName, 50, CommonResources.lastcreateimage)) {
						return;
					}
					Intent gallerysave = new Intent(PhotoEdit.this,
							GalleryImageSave.class);
					gallerysave.putExtra("final image",
							finalpath.getAbsolutePath());
					startActivity(gallerysave);
					PhotoEdit.this.finish();
					dialog.dismiss();
				}
			}
		});

		btn_cancel_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Compresses the bitmap as PNG into memory, writes those bytes to destination/<fieName>.png
	 * and broadcasts a media scan for that file. The name comes from the fieName field, which both
	 * callers set to a fresh UUID just before the call.
	 */
	private boolean SaveImage(String fileName, int position, Bitmap mBitmap) {

		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			finalpath = new File(destination + "/" + fieName + ".png");
			contentUri = Uri.fromFile(finalpath);
			mediaScanIntent.setData(contentUri);
			finalpath.createNewFile();
			// The stream opens in append mode, but the name is a new UUID, so the bytes go into an
			// empty file.
			FileOutputStream fo = new FileOutputStream(finalpath, true);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 40, bytes);
			try {
				fo.write(bytes.toByteArray());
			} finally {
				fo.close();
			}
			// The scan is requested only after a successful write; either exception returns false
			// without it.
			this.sendBroadcast(mediaScanIntent);
			return true;
		}

		catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Wraps the bitmap in a StickerView, adds it on top of layoutMain and to the end of mViews,
	 * and makes it the sticker in edit mode.
	 */
	private void addStickerView(Bitmap bit) {

		final StickerView stickerView = new StickerView(this);
		stickerView.setBitmap(bit);
		stickerView.setOperationListener(new StickerView.OperationListener() {
			@Override
			public void onDeleteClick() {
				mViews.remove(stickerView);
				layoutMain.removeView(stickerView);
			}

			@Override
			public void onEdit(StickerView stickerView) {
				mCurrentView.setInEdit(false);
				mCurrentView = stickerView;
				mCurrentView.setInEdit(true);
			}

			// Moves the sticker to the top of both the list and the layout. With mViews [A, B, C],
			// onTop(A) removes index 0, giving [B, C], then appends A, giving [B, C, A]; a sticker
			// that is already last returns early.
			@Override
			public void onTop(StickerView stickerView) {
				int position = mViews.indexOf(stickerView);
				if (position == mViews.size() - 1) {
					return;
				}
				View stickerTemp = mViews.remove(position);
				mViews.add(mViews.size(), stickerTemp);
				layoutMain.bringChildToFront(stickerTemp);
			}
		});

		// Each sticker view fills the whole layout instead of only its bitmap's size.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		layoutMain.addView(stickerView, lp);
		mViews.add(stickerView);
		setCurrentEdit(stickerView);
	}

	/**
	 * Keeps at most one sticker in edit mode by turning off the previous one before marking the
	 * new one.
	 */
	private void setCurrentEdit(StickerView stickerView) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		mCurrentView = stickerView;
		stickerView.setInEdit(true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
