package com.teldatro.citymoneybox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fills one item_sticker cell per sticker of the card: the first stickersUsed cells show the
 * sticker of typeId, loaded with the given ImageLoader, the others stay empty slots.
 */
class GridViewAdapter extends BaseAdapter {
    private Context context;
    private int numberOfStickers;
    private int stickersUsed;
    private int typeId;
    private ImageLoader imageLoader;

    public GridViewAdapter(Context context, int numberOfStickers, int stickersUsed, int typeId, ImageLoader imageLoader) {
        this.context = context;
        this.numberOfStickers = numberOfStickers;
        this.stickersUsed = stickersUsed;
        this.typeId = typeId;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() { return numberOfStickers; }

    @Override
    public Object getItem(int position) { return position < stickersUsed; }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false);
        }
        ImageView imgSticker = convertView.findViewById(R.id.imgSticker);
        if (position < stickersUsed) {
            imageLoader.displayImage(Utility.GetWsUrl() + "img/sticker" + typeId + ".png", imgSticker);
        } else {
            // A recycled cell may still be loading or showing a sticker.
            imageLoader.cancelDisplayTask(imgSticker);
            imgSticker.setImageDrawable(null);
        }
        return convertView;
    }
}
