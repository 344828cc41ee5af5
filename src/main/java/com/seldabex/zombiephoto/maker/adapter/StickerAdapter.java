/*
 * Feeds an adapter-backed widget, such as a gallery, with one ImageView per drawable resource id.
 * Each item is the id itself, and each item id is simply its position.
 */
package com.seldabex.zombiephoto.maker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** One ImageView per sticker drawable, in the order of the array. */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final int[] imgSrc;

    public StickerAdapter(Context context, int[] imgSrc) {
        this.context = context;
        this.imgSrc = imgSrc;
    }

    @Override
    public int getCount() {
        return imgSrc.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable's resource id, boxed as an Integer.
        return imgSrc[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is built on every call, and convertView is ignored.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imgSrc[position]);
        return imageView;
    }
}
