package com.lanrivio.recipeapp.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrivio.recipeapp.ApplicationContext;
import com.lanrivio.recipeapp.MainActivity;
import com.lanrivio.recipeapp.models.DrawerListMenuItem;
import com.lanrivio.recipeapp.models.HeaderImages;
import com.lanrivio.recipeapp.util.RecipeUtils;
import com.elegance.myrecipe.R;

import java.util.ArrayList;

public class DrawerMenuAdapter extends ArrayAdapter<DrawerListMenuItem> {

    /**
     * Used for inflating rows and for reading colors.
     */
    private ApplicationContext context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private HeaderImages imageNames;

    public DrawerMenuAdapter(ApplicationContext context, ArrayList<DrawerListMenuItem> drawerItemList) {
        super(context, 0, drawerItemList);
        this.context = context;

        imageLoader = ImageLoader.getInstance();
        // A single set of display options is shared by every image this adapter loads.
        displayOptions = MainActivity.createDisplayOptions(ImageScaleType.IN_SAMPLE_INT, true, true, 0, 0, 0);

        // Read once at construction; getSettings() returning null here throws a
        // NullPointerException.
        imageNames = ((ApplicationContext) getContext().getApplicationContext()).getSettings().getHeaderImages();
    }

    /**
     * Unmarks every item; rows change appearance only when getView runs for them again.
     */
    public void clearSelection() {
        for(int i = 0; i < getCount(); i++) {
            if (getItem(i) instanceof DrawerListMenuItem) {
                getItem(i).setSelected(false);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call instead of reusing convertView, so a recycled
        // header can never be bound as a menu item or the other way round.
        if (getItem(position).isHeader()) {
            // The result is cast to ImageView below, so the root of the header layout must be an
            // ImageView.
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_header_view, null);
            if (getItem(position).isSelected()) {
                String uri = "drawable://" + getContext().getResources().getIdentifier(imageNames.getLogoActive(), "drawable", getContext().getPackageName());
                imageLoader.displayImage(uri, (ImageView) convertView, displayOptions);
            }
            else {
                String uri = "drawable://" + getContext().getResources().getIdentifier(imageNames.getLogoInactive(), "drawable", getContext().getPackageName());
                imageLoader.displayImage(uri, (ImageView) convertView, displayOptions);
            }
        }
        else {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, null);

            View indicatorView = convertView.findViewById(R.id.drawerMenuSelectedIndicator);
            TextView menuItemTextView = (TextView) convertView.findViewById(R.id.drawerMenuItemTextView);
            ImageView menuItemLogoImageView = (ImageView) convertView.findViewById(R.id.drawerMenuItemLogoImageView);

            // обработка подсветки текущего пункта меню
            DrawerListMenuItem menuItem = getItem(position);
            // A selected row gets bold green text and a visible indicator; an unselected row gets
            // normal black text and the indicator removed from layout.
            if (menuItem.isSelected()) {
                menuItemTextView.setTypeface(null, Typeface.BOLD);
                menuItemTextView.setTextColor(context.getResources().getColor(R.color.green));
                indicatorView.setVisibility(View.VISIBLE);
            }
            else {
                menuItemTextView.setTypeface(null, Typeface.NORMAL);
                menuItemTextView.setTextColor(context.getResources().getColor(android.R.color.black));
                indicatorView.setVisibility(View.GONE);
            }

            menuItemTextView.setText(menuItem.getTitle());
            // Applied after the text is set, on every bind, because each row view is newly
            // inflated.
            RecipeUtils.setThinTypeface(getContext(), menuItemTextView);

            // The icon name from the item is resolved the same way as the header logos.
            String uri = "drawable://" + getContext().getResources().getIdentifier(getItem(position).getIconName(), "drawable", getContext().getPackageName());
            imageLoader.displayImage(uri, menuItemLogoImageView, displayOptions);
        }

        return convertView;
    }
}
