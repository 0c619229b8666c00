/*
 * Shows the home category list at start. Menu picks and calls from its fragments then swap in
 * recipe lists, single recipes, shopping lists, the About page and the image pager. Screens find
 * one another through fixed fragment tags: the bar under NavigationBarFragment.TAG, the open
 * recipe under RecipeFragment.TAG and the shopping list under ShoppingCartFragment.TAG, so each
 * lookup works only while such a fragment is registered. Settings must already sit in
 * ApplicationContext, or the activity hands over to ObtainApplicationDataActivity. Favourite marks
 * live in this activity's private preferences, keyed by recipe id.
 */
package com.lanrivio.recipeapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanrivio.recipeapp.adapters.DrawerMenuAdapter;
import com.lanrivio.recipeapp.fragments.AboutFragment;
import com.lanrivio.recipeapp.fragments.CategoryListFragment;
import com.lanrivio.recipeapp.fragments.ImagePagerFragment;
import com.lanrivio.recipeapp.fragments.NavigationBarFragment;
import com.lanrivio.recipeapp.fragments.RecipeCategoryFragment;
import com.lanrivio.recipeapp.fragments.RecipeFragment;
import com.lanrivio.recipeapp.fragments.SearchFragment;
import com.lanrivio.recipeapp.fragments.ShoppingCartFragment;
import com.lanrivio.recipeapp.models.Category;
import com.lanrivio.recipeapp.models.DrawerListMenuItem;
import com.lanrivio.recipeapp.models.Recipe;
import com.lanrivio.recipeapp.util.RecipeUtils;
import com.elegance.myrecipe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts every screen: a navigation bar above the content, the search field between them while it
 * is open, and the menu drawer over both. Each inner screen replaces bar and content together on
 * the back stack, so Back returns to the screen before it.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Prepended to the recipe id to form the preferences key, so a recipe with id "12" is stored
     * under favorite_12.
     */
    private static final String FAVORITE_KEY_PREFIX = "favorite_";

    private ApplicationContext appContext;
    /**
     * Stays in the layout under every screen: a pick hides it with GONE, and openMenu shows it
     * again.
     */
    private ListView drawerList;
    private DrawerMenuAdapter drawerAdapter;

    /**
     * 0 for onLoading, forEmptyUri or onFail means no image is shown in that case.
     */
    public static DisplayImageOptions createDisplayOptions(ImageScaleType scaleType, boolean cacheInMemory, boolean cacheOnDisk, int onLoading, int forEmptyUri, int onFail) {
        // Builds the options the image loader applies to one kind of picture. RecipeFragment, for
        // example, asks for IN_SAMPLE_INT scaling, both caches and no placeholders.
        return new DisplayImageOptions.Builder()
                .imageScaleType(scaleType)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .showImageOnLoading(onLoading)
                .showImageForEmptyUri(forEmptyUri)
                .showImageOnFail(onFail)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen);
        // The cast throws unless the process runs ApplicationContext as its Application class.
        appContext = (ApplicationContext) getApplicationContext();
        if (appContext.getSettings() == null) {
            // A restarted process has lost the settings: the splash screen reads them again.
            startActivity(new Intent(this, ObtainApplicationDataActivity.class));
            // Finishing and returning keep the rest of onCreate from building the menu, which
            // would read categories from null settings.
            finish();
            return;
        }

        // The menu rows come from the categories as they stand when the activity is created, so a
        // category added later appears only after a rebuild.
        drawerAdapter = new DrawerMenuAdapter(appContext, createMenuItems());
        drawerList = (ListView) findViewById(R.id.drawerList);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMenuItemPicked(position);
            }
        });

        // Only on a fresh start: after a configuration change the fragment manager restores the
        // bar and content it had, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            // Home bar: titled Home, with filter and search on and back, cart and refresh off.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.navigationBarContainer, NavigationBarFragment.newInstance(appContext, "Home", false, true, false, true, false), NavigationBarFragment.TAG)
                    .add(R.id.contentContainer, CategoryListFragment.newInstance(appContext), CategoryListFragment.TAG)
                    .commit();
        }
    }

    /**
     * The logo row stands for Home, then a row per category, Favorites and About.
     */
    private ArrayList<DrawerListMenuItem> createMenuItems() {
        // With three categories the rows are 0 Home, 1 to 3 the categories in settings order, 4
        // Favorites and 5 About; onMenuItemPicked maps positions back by this same order.
        ArrayList<DrawerListMenuItem> items = new ArrayList<DrawerListMenuItem>();
        // No icon name, because the header row draws the logo.
        items.add(new DrawerListMenuItem("Home", null, true));
        for (Category category : appContext.getSettings().getCategories()) {
            items.add(new DrawerListMenuItem(category.getName(), category.getIcon(), false));
        }
        items.add(new DrawerListMenuItem("Favorites", "fav", false));
        items.add(new DrawerListMenuItem("About", "about", false));
        return items;
    }

    /**
     * Leaves exactly one row selected: all rows are cleared first, then the picked one is marked,
     * and notifyDataSetChanged makes the list redraw its highlights; position must be a valid
     * adapter row.
     */
    private void selectMenuItem(int position) {
        drawerAdapter.clearSelection();
        drawerAdapter.getItem(position).setSelected(true);
        drawerAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a row back to its screen by the layout createMenuItems built. With three categories,
     * position 2 opens categories.get(1), 4 opens Favorites, and 5 or any higher position opens
     * About.
     */
    private void onMenuItemPicked(int position) {
        selectMenuItem(position);
        // Hides the drawer before the screen changes; the bar lookup below expects a bar fragment
        // under its tag.
        drawerList.setVisibility(View.GONE);
        ((NavigationBarFragment) getSupportFragmentManager().findFragmentByTag(NavigationBarFragment.TAG)).clearMenuSelection();

        List<Category> categories = appContext.getSettings().getCategories();
        // Home pops every back stack entry, leaving only the bar and category list that onCreate
        // added.
        if (position == 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (position <= categories.size()) {
            Category category = categories.get(position - 1);
            showRecipes(category.getRecipes(), true, false, true, false, category.getName());
        } else if (position == categories.size() + 1) {
            // The favourites category is fetched again on each pick, so marks made since the last
            // visit are included.
            showRecipes(RecipeUtils.getFavoritesCategory(this).getRecipes(), true, false, true, false, "Favorites");
        } else {
            // Any position past Favorites lands here.
            showScreen("About", false, false, false, false, false, AboutFragment.newInstance(), AboutFragment.TAG);
        }
    }

    /**
     * Replaces bar and content as one back stack entry. Inner screens show the back button in place
     * of the menu button.
     */
    private void showScreen(String title, boolean showBack, boolean showFilter, boolean showCart, boolean showSearch, boolean showRefresh, Fragment content, String tag) {
        NavigationBarFragment bar = NavigationBarFragment.newInstance(appContext, title, showBack, showFilter, showCart, showSearch, showRefresh);
        bar.setShowBackButton(true);
        // The bar is registered under NavigationBarFragment.TAG each time, so later lookups by
        // that tag find the bar of the top screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.navigationBarContainer, bar, NavigationBarFragment.TAG)
                .replace(R.id.contentContainer, content, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * showScreen takes its flags in a different order (filter, cart, search), so they are
     * reordered here and refresh is always off. A menu pick passes back true, search false, filter
     * true and cart false.
     */
    public void showRecipes(List<Recipe> recipes, boolean showBack, boolean showSearch, boolean showFilter, boolean showCart, String title) {
        showScreen(title, showBack, showFilter, showCart, showSearch, false, RecipeCategoryFragment.newInstance(recipes, title), RecipeCategoryFragment.TAG);
    }

    public void showRecipe(Recipe recipe) {
        // A null title and only the cart button requested; that cart button is what later calls
        // showCart while this RecipeFragment is registered.
        showScreen(null, false, false, true, false, false, RecipeFragment.newInstance(recipe), RecipeFragment.TAG);
    }

    /**
     * Opens the shopping list of the recipe on screen, the only screen with a cart button.
     */
    public void showCart() {
        Recipe recipe = ((RecipeFragment) getSupportFragmentManager().findFragmentByTag(RecipeFragment.TAG)).getRecipe();
        // Only refresh is requested for the shopping list; refresh() below resets the list on that
        // screen.
        showScreen("Shopping List", false, false, false, false, true, ShoppingCartFragment.newInstance(recipe), ShoppingCartFragment.TAG);
    }

    /**
     * Unlike showScreen, this replaces only the content and keeps the bar fragment; the bar
     * container is hidden and shown through applyImagePagerLayout and restoreDefaultLayout.
     * position is the index of the picture to start at.
     */
    public void showImagePager(ArrayList<String> images, int position) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentContainer, ImagePagerFragment.newInstance(images, position), ImagePagerFragment.TAG)
                .addToBackStack(ImagePagerFragment.TAG)
                .commit();
    }

    /**
     * Expects a ShoppingCartFragment registered under its tag, as it is while the shopping list is
     * on screen.
     */
    public void refresh() {
        ((ShoppingCartFragment) getSupportFragmentManager().findFragmentByTag(ShoppingCartFragment.TAG)).resetCart();
    }

    /**
     * Whether the search fragment is registered under its tag is the on/off state, so each call
     * flips it and nothing else has to track it.
     */
    public void toggleSearch() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment search = manager.findFragmentByTag(SearchFragment.TAG);
        if (search == null) {
            manager.beginTransaction().add(R.id.searchContainer, SearchFragment.newInstance(), SearchFragment.TAG).commit();
        } else {
            manager.beginTransaction().remove(search).commit();
        }
    }

    /**
     * The menu button stays selected while the list is open; picking a row clears it.
     */
    public void openMenu(View menuButton) {
        drawerList.setVisibility(View.VISIBLE);
    }

    public void onCategoriesShown() {
        selectMenuItem(0);
    }

    /**
     * Changes the title that the current bar shows, once its view exists.
     */
    public void setNavigationTitle(String title) {
        View bar = getSupportFragmentManager().findFragmentByTag(NavigationBarFragment.TAG).getView();
        // The lookup expects a bar fragment under its tag; only its view may be missing, before
        // creation or after destruction, and the title is then left unchanged.
        if (bar != null) {
            ((TextView) bar.findViewById(R.id.navigationBarTitle)).setText(title);
        }
    }

    /**
     * A recipe that was never marked reads as false, for example favorite_3 when recipe "3" was
     * never toggled.
     */
    public boolean isFavorite(String recipeId) {
        return getPreferences(Context.MODE_PRIVATE).getBoolean(FAVORITE_KEY_PREFIX + recipeId, false);
    }

    public void setFavorite(String recipeId, boolean favorite) {
        // commit writes synchronously, so an activity started right after reads the new value.
        getPreferences(Context.MODE_PRIVATE).edit().putBoolean(FAVORITE_KEY_PREFIX + recipeId, favorite).commit();
    }

    /**
     * Two separate pairs: enter and exit toggle the fullscreen window flag, while apply and
     * restore toggle the bar container; each change must be undone by its partner.
     */
    public void enterImagePagerMode() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Hides the container but keeps the bar fragment, so restoreDefaultLayout brings back the same
     * bar.
     */
    public void applyImagePagerLayout() {
        findViewById(R.id.navigationBarContainer).setVisibility(View.GONE);
    }

    public void exitImagePagerMode() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void restoreDefaultLayout() {
        findViewById(R.id.navigationBarContainer).setVisibility(View.VISIBLE);
    }
}
