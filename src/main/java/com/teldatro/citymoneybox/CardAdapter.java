/*
 * Binds a list of Card objects to item_card rows. getView reuses recycled rows through a
 * ViewHolder stored in the view tag. It loads each thumbnail in the background through the
 * ImageLoader it was given, then writes the name, the sticker count with an optional completed
 * tag, and the name colour.
 */
package com.teldatro.citymoneybox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class CardAdapter extends ArrayAdapter<Card> {
    private Context context;
    private ImageLoader imageLoader;
    public CardAdapter(Context context, ArrayList<Card> cards, ImageLoader imageLoader) {
        // Layout id 0 is passed because getView inflates item_card itself and never uses
        // ArrayAdapter's own view creation.
        super(context, 0, cards);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Card card = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_card, parent, false);
            viewHolder.imgCardIcon = convertView.findViewById(R.id.imgCardIcon);
            viewHolder.txtCardName = convertView.findViewById(R.id.txtCardName);
            // The colours are read right after inflation, before anything can turn the name green,
            // so they hold the layout's own text colours for restoring on rows that are not green.
            viewHolder.txtCardNameColors = viewHolder.txtCardName.getTextColors();
            viewHolder.txtCardStickers = convertView.findViewById(R.id.txtCardStickers);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Memory and disk caching avoid fetching a thumbnail again when its row scrolls back into
        // view, and RGB_565 uses two bytes per pixel instead of four, with no alpha channel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The image is fetched in the background and set on imgCardIcon when it arrives, and the
        // ImageLoader must already be initialised, or displayImage throws.
        imageLoader.displayImage(card.getThumbUrl(), viewHolder.imgCardIcon, options);
        String txtStickers = context.getResources().getString(R.string.txtStickers);
        String txtUppercaseCompleted = context.getResources().getString(R.string.txtUppercaseCompleted);
        // Populate the data into the template view using the data object
        viewHolder.txtCardName.setText(card.getName());
        // For example, 3 of 5 stickers gives the stickers label then ": 3 / 5", while 5 of 5 also
        // appends the completed label in square brackets.
        viewHolder.txtCardStickers.setText(txtStickers + ": " + card.getActualStickers() + " / " + card.getCardNumStickers() + (card.getActualStickers() == card.getCardNumStickers() ? " [" + txtUppercaseCompleted + "]" : ""));
        // A recycled row gets its own colour back, so green stays with completed cards.
        if (card.getColorCompleted()) {
            viewHolder.txtCardName.setTextColor(Color.GREEN);
        } else {
            viewHolder.txtCardName.setTextColor(viewHolder.txtCardNameColors);
        }
        // Return the completed view to render on screen
        return convertView;
    }

    private static class  ViewHolder{

        ImageView imgCardIcon;
        TextView txtCardName;
        ColorStateList txtCardNameColors;
        TextView txtCardStickers;

    }
}
