/*
 * Builds the whole recipe screen in one pass of onCreateView from the Recipe given to newInstance:
 * a horizontal row of pictures, a favourite checkbox, a summary block, and ingredient and step
 * lines added as TextViews. It relies on MainActivity for image options, favourite storage and
 * opening the image pager, and MainActivity reads the recipe back through getRecipe when the
 * shopping list opens. The views are rebuilt from recipe every time the view is created, while the
 * fragment object itself is retained.
 */
package com.lanrivio.recipeapp.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrivio.recipeapp.MainActivity;
import com.lanrivio.recipeapp.models.Ingredient;
import com.lanrivio.recipeapp.models.Recipe;
import com.lanrivio.recipeapp.models.RecipeSummary;
import com.lanrivio.recipeapp.models.Step;
import com.lanrivio.recipeapp.util.RecipeUtils;
import com.elegance.myrecipe.R;

/**
 * One recipe: title, pictures, favourite mark, summary, ingredients and steps. A tapped picture
 * opens the image pager at that picture.
 */
public class RecipeFragment extends Fragment {

    public static final String TAG = RecipeFragment.class.getSimpleName();

    /**
     * Set only in newInstance, and it must be set before the view is created, because onCreateView
     * reads it directly.
     */
    private Recipe recipe;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Pictures are subsampled on load, cached in memory and on disk, and shown with no placeholder
     * while loading, for an empty URI or on failure.
     */
    private DisplayImageOptions displayOptions = MainActivity.createDisplayOptions(ImageScaleType.IN_SAMPLE_INT, true, true, 0, 0, 0);

    public static RecipeFragment newInstance(Recipe recipe) {
        RecipeFragment fragment = new RecipeFragment();
        fragment.recipe = recipe;
        // Kept through configuration changes, so the recipe outlives the activity.
        fragment.setRetainInstance(true);
        return fragment;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recipe, container, false);

        TextView titleView = (TextView) v.findViewById(R.id.recipeTitle);
        titleView.setText(recipe.getTitle());
        RecipeUtils.setBoldTypeface(getActivity(), titleView);

        LinearLayout pictures = (LinearLayout) v.findViewById(R.id.recipePictures);
        // One ImageView per image entry, 160 dp wide (converted by dpToPx) and as tall as the row,
        // so the row grows with the list; with no images the row stays empty.
        for (int i = 0; i < recipe.getImages().size(); i++) {
            ImageView picture = new ImageView(getActivity());
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pictures.addView(picture, new LinearLayout.LayoutParams(RecipeUtils.dpToPx(getActivity(), 160), ViewGroup.LayoutParams.MATCH_PARENT));
            String uri;
            if (RecipeUtils.isSettingsUrlEmpty())
                uri = "drawable://" + getResources().getIdentifier(recipe.getImages().get(i), "drawable", getActivity().getPackageName());
            else
                uri = recipe.getImages().get(i);
            imageLoader.displayImage(uri, picture, displayOptions);
            // Copied into a final local so each listener captures its own index; picture 2 opens
            // the pager at 2.
            final int position = i;
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).showImagePager(recipe.getImages(), position);
                }
            });
        }

        CheckBox favorite = (CheckBox) v.findViewById(R.id.recipeFavorite);
        // Checked before the listener is attached, so setting the stored value does not write it
        // back.
        favorite.setChecked(((MainActivity) getActivity()).isFavorite(recipe.getId()));
        favorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                ((MainActivity) getActivity()).setFavorite(recipe.getId(), isChecked);
            }
        });

        // The fields are joined as they come, so a null field prints as the word null.
        RecipeSummary summary = recipe.getSummary();
        ((TextView) v.findViewById(R.id.recipeSummary)).setText("Origin: " + summary.getOrigin()
                + "\nPreparation time: " + summary.getPrepTime()
                + "\nCooking time: " + summary.getCookTime()
                + "\nPortions: " + summary.getPortions()
                + "\nCalories: " + summary.getCalories()
                + "\n\n" + summary.getDescription());

        LinearLayout ingredients = (LinearLayout) v.findViewById(R.id.recipeIngredients);
        // The bold flag marks headings. Each ingredient becomes one line of quantity then name, so
        // quantity 2 with name eggs gives "2 eggs".
        addText(ingredients, "Ingredients", true);
        for (Ingredient ingredient : recipe.getIngredients()) {
            addText(ingredients, ingredient.getQuantity() + " " + ingredient.getName(), false);
        }

        LinearLayout steps = (LinearLayout) v.findViewById(R.id.recipeSteps);
        addText(steps, "Steps", true);
        // Each step adds two lines: its name in bold, then its description in normal weight.
        for (Step step : recipe.getSteps()) {
            addText(steps, step.getName(), true);
            addText(steps, step.getDescription(), false);
        }
        return v;
    }

    /**
     * Appends the line at the end of parent with default layout params; the null family keeps the
     * default typeface, so only the style changes.
     */
    private void addText(LinearLayout parent, String text, boolean bold) {
        TextView textView = new TextView(getActivity());
        textView.setText(text);
        textView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        parent.addView(textView);
    }
}
