/*
 * Binds recipes to list rows that show the first image, title, origin, prep time, cook time and
 * calories. Rows are recycled: a new row is inflated only when convertView is null, and its child
 * views and thin typefaces are set up once and stored as a ViewHolder tag. Every later bind only
 * updates text and starts an image load through the shared ImageLoader. Whether an image name is
 * treated as a drawable resource or as a URI depends on RecipeUtils.isSettingsUrlEmpty().
 */
package com.lanrivio.recipeapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrivio.recipeapp.MainActivity;
import com.lanrivio.recipeapp.models.Recipe;
import com.lanrivio.recipeapp.util.RecipeUtils;
import com.elegance.myrecipe.R;

import java.util.List;

public class RecipeAdapter extends ArrayAdapter<Recipe> {

    /**
     * Caches a row's child views; each recycled row must carry one as its tag, or the cast in
     * getView fails.
     */
    public static class ViewHolder {
        ImageView mainImage;
        TextView title;
        TextView place;
        TextView prepTime;
        TextView cookTime;
        TextView calories;
    }

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public RecipeAdapter(Context context, List<Recipe> entries) {
        super(context, 0, entries);
        imageLoader = ImageLoader.getInstance();
        // One set of display options is shared by all rows.
        displayOptions = MainActivity.createDisplayOptions(ImageScaleType.IN_SAMPLE_INT, true, true, 0, 0, 0);
    }

    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RecipeAdapter.ViewHolder holder = null;

        // Only new rows are inflated and configured; recycled rows keep their typefaces and reuse
        // the holder from their tag.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.list_item_single, null);
            holder = new RecipeAdapter.ViewHolder();

            holder.mainImage = (ImageView) convertView.findViewById(R.id.list_item_single_main_image);
            holder.title = (TextView) convertView.findViewById(R.id.list_item_single_recipe_title);
            RecipeUtils.setThinTypeface(getContext(), holder.title);
            holder.place = (TextView) convertView.findViewById(R.id.list_item_single_place);
            RecipeUtils.setThinTypeface(getContext(), holder.place);
            holder.prepTime = (TextView) convertView.findViewById(R.id.list_item_single_prep_time);
            RecipeUtils.setThinTypeface(getContext(), holder.prepTime);
            holder.cookTime = (TextView) convertView.findViewById(R.id.list_item_single_cook_time);
            RecipeUtils.setThinTypeface(getContext(), holder.cookTime);
            holder.calories = (TextView) convertView.findViewById(R.id.list_item_single_calories);
            RecipeUtils.setThinTypeface(getContext(), holder.calories);

            // Stored so that the recycled branch below can recover the holder without another
            // lookup.
            convertView.setTag(holder);

        } else {
            holder = (RecipeAdapter.ViewHolder) convertView.getTag();
        }

        String uri;
        // When isSettingsUrlEmpty() is true, the first image name is resolved as a drawable
        // resource. Otherwise it is passed to the loader as a URI. In both cases every recipe needs
        // at least one image, or get(0) throws.
        if (RecipeUtils.isSettingsUrlEmpty())
            uri = "drawable://" + getContext().getResources().getIdentifier(getItem(position).getImages().get(0), "drawable", getContext().getPackageName());
        else
            uri = getItem(position).getImages().get(0);
        // The same ImageView is reused across positions, so each bind starts a new load into it
        // for the current recipe.
        imageLoader.displayImage(uri, holder.mainImage, displayOptions);
        holder.title.setText(getItem(position).getTitle());
        // Selecting the view is what lets a marquee-ellipsized TextView scroll; whether it scrolls
        // depends on the layout's ellipsize setting.
        holder.title.setSelected(true);
        holder.place.setText(getItem(position).getSummary().getOrigin());
        holder.place.setSelected(true);
        holder.prepTime.setText(getItem(position).getSummary().getPrepTime());
        holder.prepTime.setSelected(true);
        holder.cookTime.setText(getItem(position).getSummary().getCookTime());
        holder.cookTime.setSelected(true);
        holder.calories.setText(getItem(position).getSummary().getCalories());

        return convertView;
    }
}
