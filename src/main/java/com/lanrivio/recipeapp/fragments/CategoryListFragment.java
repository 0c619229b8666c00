/*
 * Shows recipe categories in a multi-column list. The first category from the settings is drawn in
 * a header view. The remaining categories, plus a favorites category, fill the list through
 * CategoryAdapter after any entry named "Favorites" is filtered out. A click on the header or on a
 * row asks MainActivity to show that category's recipes and sets the navigation title. An
 * interstitial ad starts loading when the view is created, and each click installs a listener that
 * shows it once a load completes. onCreateView sets appContext first, because bindHeader and the
 * category copy both read settings from it.
 */
package com.lanrivio.recipeapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrivio.recipeapp.ApplicationContext;
import com.lanrivio.recipeapp.MainActivity;
import com.lanrivio.recipeapp.models.Category;
import com.lanrivio.recipeapp.models.Recipe;
import com.lanrivio.recipeapp.util.RecipeUtils;
import com.elegance.myrecipe.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.huewu.pla.lib.MultiColumnListView;

import java.util.ArrayList;

public class CategoryListFragment extends Fragment {

    public static final String TAG = CategoryListFragment.class.getSimpleName();

    private MultiColumnListView listView;
    private ApplicationContext appContext;
    private View headerView;
    /**
     * Holds the unfiltered list (settings categories from index 1, then favorites); the click
     * handler indexes into this list, not into the adapter's list.
     */
    private ArrayList<Category> categories;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions = MainActivity.createDisplayOptions(ImageScaleType.IN_SAMPLE_INT, true, true, 0, 0, 0);
    /**
     * Created in onCreateView with the application context and loaded once per view creation.
     */
    private InterstitialAd interstitialAd;

    /**
     * Fills the header from the first category: its name, its recipe count and the first image of
     * its first recipe. It returns early when there are no categories or the first one has no
     * recipes, leaving the header unbound.
     */
    private void bindHeader() {
        if ((headerView != null) && (appContext.getSettings().getCategories().size() > 0)) {
            if ((headerView != null) && (appContext.getSettings().getCategories().get(0).getRecipes().size() == 0)) {
                return;
            }
            TextView categoryNameTextView = (TextView) headerView.findViewById(R.id.headerCategoryName);
            categoryNameTextView.setText(appContext.getSettings().getCategories().get(0).getName());
            RecipeUtils.setThinTypeface(getActivity(), categoryNameTextView);

            TextView categoryCountTextView = (TextView) headerView.findViewById(R.id.headerCategoryCount);
            // For example, a first category with 12 recipes shows "12".
            categoryCountTextView.setText(Integer.toString(appContext.getSettings().getCategories().get(0).getRecipes().size()));
            RecipeUtils.setThinTypeface(getActivity(), categoryCountTextView);

            ImageView headerImageView = (ImageView) headerView.findViewById(R.id.list_header_main_image);
            // Requires the first recipe to have at least one image, or get(0) on its images
            // throws.
            Recipe recipe = appContext.getSettings().getCategories().get(0).getRecipes().get(0);
            String uri;
            if (RecipeUtils.isSettingsUrlEmpty())
                uri = "drawable://" + getResources().getIdentifier(recipe.getImages().get(0), "drawable", getActivity().getPackageName());
            else
                uri = recipe.getImages().get(0);
            imageLoader.displayImage(uri, headerImageView, displayOptions);
            // Gives the header layout params of the list library's own type; this happens only
            // when the header is bound.
            headerView.setLayoutParams(new com.huewu.pla.lib.internal.PLA_AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Plain request with no targeting; the outcome is reported to whichever listener is set when
     * the load finishes.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * onCreateView takes appContext from the activity again, so a fragment that the system
     * recreates through the default constructor works too.
     */
    public static CategoryListFragment newInstance(ApplicationContext appContext) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.appContext = appContext;
        return fragment;
    }


    /**
     * Returns a new list, in the same order, without entries whose name equals "Favorites" exactly
     * (case-sensitive); the input list is not changed. For example, [Soups, Favorites, Cakes]
     * becomes [Soups, Cakes].
     */
    private ArrayList<Category> filterFavorites(ArrayList<Category> categories_) {

        ArrayList<Category> filtered = new ArrayList<Category>();
        for (int i =0;i<categories_.size();i++){

            if (!(categories_.get(i).getName().equals("Favorites"))){
                filtered.add(categories_.get(i));

            }
        }

        return filtered;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Overwrites any value set by newInstance, so a fragment recreated through the default
        // constructor also works.
        appContext = (ApplicationContext) getActivity().getApplicationContext();
        View rootView = inflater.inflate(R.layout.fragment_main_screen, container, false);

        listView = (MultiColumnListView) rootView.findViewById(android.R.id.list);
        // Inflated against the container for layout params but not attached, because the list adds
        // it as a header.
        headerView = inflater.inflate(R.layout.list_header_main, container, false);
        // Bound before addHeaderView, from the same settings the list rows use.
        bindHeader();
        listView.addHeaderView(headerView);

        interstitialAd = new InterstitialAd(appContext);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        loadInterstitialAd();

        // the first category is shown in the header, the rest in the list
        categories = new ArrayList<Category>(0);
        // Copies categories from index 1 onward; for example, 4 settings categories copy indices 1
        // to 3, and the favorites entry makes the list 4 long. With 0 or 1 categories, only
        // favorites is added.
        if (appContext.getSettings().getCategories().size() > 1) {
            for (int i = 1; i < appContext.getSettings().getCategories().size(); i++) {
                categories.add(appContext.getSettings().getCategories().get(i));
            }
        }
        // Appended after all settings categories, so it is always the last entry of the unfiltered
        // list.
        categories.add(RecipeUtils.getFavoritesCategory((MainActivity)getActivity()));


        // The adapter gets a filtered copy, while the categories field keeps the unfiltered list
        // for the click handler.
        listView.setAdapter(new CategoryAdapter(getActivity(), filterFavorites(categories)));
        listView.setOnItemClickListener(new com.huewu.pla.lib.internal.PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.huewu.pla.lib.internal.PLA_AdapterView<?> adapterView, View view, int i, long l) {

                // Each click replaces the previous listener. No new load is requested here, so the
                // ad is shown only if the load started in onCreateView completes after the click.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }else{
                            Log.e("Not Loaded","Not Loaded");
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                    }
                });


                // Position 0 is the header and stands for the first settings category; rows start
                // at 1 and use i - 1 into the unfiltered list. That index matches the adapter's
                // filtered list only for rows before the first entry that filterFavorites removed.
                if (i == 0) {
                    ((MainActivity)getActivity()).showRecipes(appContext.getSettings().getCategories().get(0).getRecipes(), true, false, true, false, appContext.getSettings().getCategories().get(0).getName());
                    ((MainActivity)getActivity()).setNavigationTitle(appContext.getSettings().getCategories().get(0).getName());
                }
                else {
                    ((MainActivity)getActivity()).setNavigationTitle(categories.get(i - 1).getName());
                    ((MainActivity)getActivity()).showRecipes(categories.get(i - 1).getRecipes(), true, false, true, false, categories.get(i - 1).getName());
                }
            }
        });

        ((MainActivity)getActivity()).onCategoriesShown();
        return rootView;
    }

    /**
     * Adapter over the filtered category list. Each row shows a category's name, recipe count and
     * first recipe image. A row whose name matches "Favorites" in any case is not bound.
     */
    private class CategoryAdapter extends BaseAdapter {

        private ArrayList<Category> categories;
        private Context context;

        public CategoryAdapter(Context context, ArrayList<Category> categories) {
            this.categories = categories;
            this.context = context;
        }

        /**
         * Returns null for a position at or past the end, or when the list is null.
         */
        public Category getCategory(int position) {
            return ((categories != null) && (position < categories.size())) ? categories.get(position) : null;
        }

        @Override
        public int getCount() {
            // A null list yields an empty adapter instead of an exception.
            return (categories != null) ? categories.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return getCategory(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int i, View cView, ViewGroup viewGroup) {

            // Reuses the recycled view when there is one; all binding below overwrites its fields
            // except for rows that skip binding.
            View rootView = cView;

            if (rootView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                rootView = inflater.inflate(R.layout.list_item_category, viewGroup, false);
            }

            Category category = getCategory(i);

            //Favorites category name is hidden

            if (!(category.getName().equalsIgnoreCase("Favorites"))) {
                TextView categoryNameTextView = (TextView) rootView.findViewById(R.id.headerCategoryName);
                categoryNameTextView.setText(category.getName());
                RecipeUtils.setThinTypeface(getActivity(), categoryNameTextView);
                TextView categoryCountTextView = (TextView) rootView.findViewById(R.id.headerCategoryCount);
                // String concatenation turns the count into text, for example 7 becomes "7".
                categoryCountTextView.setText("" + category.getRecipes().size());
                RecipeUtils.setThinTypeface(getActivity(), categoryCountTextView);
                ImageView headerImageView = (ImageView) rootView.findViewById(R.id.headerImageView);
                String uri;
                // Uses the first image of the category's first recipe; a category with no recipes
                // shows no picture.
                if (category.getRecipes().isEmpty())
                    uri = null;
                else if (RecipeUtils.isSettingsUrlEmpty())
                    uri = "drawable://" + context
                            .getResources()
                            .getIdentifier(category.getRecipes().get(0).getImages().get(0), "drawable", context.getPackageName());
                else
                    uri = category.getRecipes().get(0).getImages().get(0);
                // The loader is called even when uri is null, with the same display options as
                // every other image.
                imageLoader.displayImage(uri, headerImageView, displayOptions);

            }
            return rootView;

        }
    }
}
