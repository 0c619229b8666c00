/*
 * Exercises MainActivity's screen changes end to end: the bar buttons each screen shows, the menu
 * rows and what each opens, favourites, search and origin filtering. Small static helpers tap and
 * settle, pick a menu row, and read the bar title or the listed recipe titles, and HomeTest reuses
 * them. Each step waits with Launch.settle because fragment transactions commit asynchronously and
 * images load in the background.
 */
package com.lanrivio.recipeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elegance.myrecipe.R;
import com.lanrivio.recipeapp.models.DrawerListMenuItem;
import com.lanrivio.recipeapp.models.Recipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Settling after the click lets the transaction or task it started finish before the caller
     * checks the screen.
     */
    static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        Launch.settle();
    }

    /**
     * Opens the drawer first so its rows are laid out; getChildAt(position) matches the adapter
     * position only while the list sits at its top.
     */
    static ListView pickMenuRow(MainActivity activity, int position) {
        tap(activity, R.id.navigationBarMenu);
        ListView drawer = (ListView) activity.findViewById(R.id.drawerList);
        drawer.performItemClick(drawer.getChildAt(position), position, 0);
        Launch.settle();
        return drawer;
    }

    static List<String> listedTitles(MainActivity activity) {
        // Titles come from the adapter rather than the row views, so rows scrolled off screen
        // still count.
        ListView list = (ListView) activity.findViewById(R.id.fra_single_recipe_category_listview);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((Recipe) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.navigationBarTitle)).getText().toString();
    }

    @Test
    public void eachScreenShowsTheButtonsItAsksForAndBackGoesBack() {
        MainActivity activity = Launch.start();
        // The order of these ids fixes the order of the expected visibilities given to
        // assertVisibility.
        int[] buttons = {R.id.navigationBarMenu, R.id.navigationBack, R.id.navigationBarSearch, R.id.navigationBarFilter, R.id.navigationBarCart, R.id.navigationBarRefresh};
        // Home shows menu, search and filter and hides back; cart and refresh are INVISIBLE, so
        // they keep their space.
        assertVisibility(activity, buttons, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);

        tap(activity, R.id.navigationBarSearch);
        ((EditText) activity.findViewById(R.id.fra_search_edittext)).setText("a");
        tap(activity, R.id.fra_search_go);
        // Search results show back in place of the menu, and filter turns INVISIBLE.
        assertVisibility(activity, buttons, View.GONE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        tap(activity, R.id.navigationBack);
        assertEquals("Home", title(activity));

        activity = RecipeScreensTest.openSoupRecipe(0);
        // The recipe screen keeps the menu button and shows only the cart.
        assertVisibility(activity, buttons, View.VISIBLE, View.GONE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
        tap(activity, R.id.navigationBarCart);
        // The shopping list swaps the cart for refresh.
        assertVisibility(activity, buttons, View.VISIBLE, View.GONE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
        // From here the menu button steps back one screen at a time: first to the recipe, then to
        // the Soups list.
        tap(activity, R.id.navigationBarMenu);
        assertEquals("Minestrone", ((TextView) activity.findViewById(R.id.recipeTitle)).getText().toString());
        tap(activity, R.id.navigationBarMenu);
        assertEquals(Arrays.asList("Minestrone", "Onion Soup"), listedTitles(activity));
    }

    static void assertVisibility(MainActivity activity, int[] ids, int... visibilities) {
        // The message carries the index, so a failure points at the id in the array.
        for (int i = 0; i < ids.length; i++) {
            assertEquals("view " + i, visibilities[i], activity.findViewById(ids[i]).getVisibility());
        }
    }

    @Test
    public void menuListsHomeCategoriesFavoritesAndAboutAndOpensThePickedOne() {
        MainActivity activity = Launch.start();
        tap(activity, R.id.navigationBarMenu);
        ListView drawer = (ListView) activity.findViewById(R.id.drawerList);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertTrue(activity.findViewById(R.id.navigationBarMenu).isSelected());
        // The Home row adds no text because it shows the logo, so the texts start with the first
        // category.
        assertEquals(Arrays.asList("Soups", "Main Dishes", "Desserts", "Favorites", "About"), Launch.texts(drawer));
        // Home is selected on start.
        assertTrue(((DrawerListMenuItem) drawer.getAdapter().getItem(0)).isSelected());

        // With three categories, row 3 is the third one, Desserts.
        drawer.performItemClick(drawer.getChildAt(3), 3, 0);
        Launch.settle();
        assertEquals(View.GONE, drawer.getVisibility());
        assertEquals("Desserts", title(activity));
        assertEquals(Arrays.asList("Creme Brulee", "Mochi"), listedTitles(activity));
        assertFalse(((DrawerListMenuItem) drawer.getAdapter().getItem(0)).isSelected());
        assertTrue(((DrawerListMenuItem) drawer.getAdapter().getItem(3)).isSelected());

        activity.onBackPressed();
        Launch.settle();
        // Row 5 is About, past three categories and Favorites.
        pickMenuRow(activity, 5);
        assertTrue(((DrawerListMenuItem) drawer.getAdapter().getItem(5)).isSelected());
        assertEquals("Cook Recipe", ((TextView) activity.findViewById(R.id.about_fragment_blog_title)).getText().toString());
        tap(activity, R.id.facebook);
        // The social button opens its link through an ACTION_VIEW intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://facebook.com", intent.getDataString());

        // Row 0 pops every screen back to home and clears the menu button's selection.
        pickMenuRow(activity, 0);
        assertFalse(activity.findViewById(R.id.navigationBarMenu).isSelected());
        assertEquals("Home", title(activity));
    }

    @Test
    public void favoritesListsExactlyTheMarkedRecipes() {
        // Marks the second soup, Onion Soup. The mark is kept in preferences, so a fresh launch
        // lists it under row 4, Favorites.
        MainActivity activity = RecipeScreensTest.openSoupRecipe(1);
        tap(activity, R.id.recipeFavorite);

        activity = Launch.start();
        pickMenuRow(activity, 4);
        assertEquals("Favorites", title(activity));
        assertEquals(Arrays.asList("Onion Soup"), listedTitles(activity));
    }

    @Test
    public void searchListsTheTitlesHoldingTheTextInAnyCase() {
        MainActivity activity = Launch.start();
        tap(activity, R.id.navigationBarSearch);
        ((EditText) activity.findViewById(R.id.fra_search_edittext)).setText("sOuP");
        tap(activity, R.id.fra_search_go);
        // Running a search closes the search field.
        assertNull(activity.findViewById(R.id.fra_search_edittext));
        assertEquals("Search Results", title(activity));
        // Lowercased, the term matches only "onion soup"; Minestrone's title lacks it.
        assertEquals(Arrays.asList("Onion Soup"), listedTitles(activity));

        tap(activity, R.id.navigationBarSearch);
        ((EditText) activity.findViewById(R.id.fra_search_edittext)).setText("pizza");
        tap(activity, R.id.fra_search_go);
        // No match gives an empty list rather than an error.
        assertEquals(Arrays.asList(), listedTitles(activity));

        tap(activity, R.id.navigationBarSearch);
        // Two taps open the field and close it again.
        tap(activity, R.id.navigationBarSearch);
        assertNull(activity.findViewById(R.id.fra_search_edittext));
    }

    @Test
    public void filterListsTheRecipesOfTheChosenOriginUnderTheBarTitle() {
        MainActivity activity = Launch.start();
        tap(activity, R.id.navigationBarFilter);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView origins = dialog.getListView();
        // Four origin choices, with Italian at index 1.
        assertEquals(4, origins.getAdapter().getCount());
        assertEquals("Italian", origins.getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);
        Launch.settle();
        // On home the filter spans all categories: one Italian soup and one Italian main dish.
        assertEquals(Arrays.asList("Minestrone", "Lasagna"), listedTitles(activity));

        activity = Launch.start();
        pickMenuRow(activity, 2);
        tap(activity, R.id.navigationBarFilter);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Launch.settle();
        // Within a category the filter keeps the category title and narrows only its recipes; Back
        // restores the unfiltered list.
        assertEquals("Main Dishes", title(activity));
        assertEquals(Arrays.asList("Lasagna"), listedTitles(activity));
        activity.onBackPressed();
        Launch.settle();
        assertEquals(Arrays.asList("Lasagna", "Chicken Tacos"), listedTitles(activity));
    }
}
