/*
 * Robolectric tests that walk MainActivity from launch into the Soups category and single recipes,
 * checking what each screen shows. openSoups taps the home header card after Launch.start, and
 * openSoupRecipe builds on it to tap one category row; ShoppingCartTest reuses both. Every tap is
 * followed by Launch.settle() before the next lookup, and the favourite test launches twice to see
 * what outlives the first activity.
 */
package com.lanrivio.recipeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elegance.myrecipe.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecipeScreensTest {

    /**
     * From Home, taps the header card (Soups).
     */
    static MainActivity openSoups() {
        // The tap below relies on the header card being the first child of the first child of the
        // android.R.id.list view.
        MainActivity activity = Launch.start();
        ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.list)).getChildAt(0)).getChildAt(0).performClick();
        Launch.settle();
        return activity;
    }

    /**
     * Row is both the child index and the adapter position, which agree only with no header rows
     * and the list scrolled to the top; the id passed is always 0. Row 0 is Minestrone, row 1
     * Onion Soup.
     */
    static MainActivity openSoupRecipe(int row) {
        MainActivity activity = openSoups();
        ListView list = (ListView) activity.findViewById(R.id.fra_single_recipe_category_listview);
        list.performItemClick(list.getChildAt(row), row, 0);
        Launch.settle();
        return activity;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryListRowsShowPictureTitleOriginTimesAndCalories() {
        MainActivity activity = openSoups();

        View row = ((ListView) activity.findViewById(R.id.fra_single_recipe_category_listview)).getChildAt(1);
        assertEquals("Onion Soup", text(row, R.id.list_item_single_recipe_title));
        assertEquals("French", text(row, R.id.list_item_single_place));
        assertEquals("15 min", text(row, R.id.list_item_single_prep_time));
        assertEquals("60 min", text(row, R.id.list_item_single_cook_time));
        assertEquals("280 kcal", text(row, R.id.list_item_single_calories));
        assertNotNull(((ImageView) row.findViewById(R.id.list_item_single_main_image)).getDrawable());
    }

    @Test
    public void tappedRowOpensTheRecipeWithItsWholeContent() {
        MainActivity activity = openSoupRecipe(1);

        // The title must be the container's first text; contains below matches whole texts, so
        // each ingredient and step must be one view's full text.
        List<String> texts = Launch.texts(activity.findViewById(R.id.contentContainer));
        assertEquals("Onion Soup", texts.get(0));
        // One line each for origin, both times, portions and calories, then a blank line before
        // the description.
        assertEquals("Origin: French\nPreparation time: 15 min\nCooking time: 60 min\nPortions: 4\nCalories: 280 kcal\n\n"
                + "Slowly browned onions in beef broth under melted cheese.", text(activity.getWindow().getDecorView(), R.id.recipeSummary));
        assertTrue(texts.contains("1 kg onions"));
        assertTrue(texts.contains("100 g gruyere"));
        assertTrue(texts.contains("Brown"));
        assertTrue(texts.contains("Add broth, top with bread and cheese, and bake."));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.recipePictures)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navigationBarCart).getVisibility());

        activity.findViewById(R.id.navigationBarCart).performClick();
        Launch.settle();
        assertTrue(Launch.texts(activity.findViewById(R.id.shoppingList)).contains("1 l beef broth"));
    }

    @Test
    public void tappedPictureOpensThePagerThereAndBackRestoresTheBar() {
        MainActivity activity = openSoupRecipe(0);
        ((ViewGroup) activity.findViewById(R.id.recipePictures)).getChildAt(1).performClick();
        Launch.settle();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.imagepager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.navigationBarContainer).getVisibility());

        // Synthetic right-to-left swipe at mid height: down 10 px from the right edge, five moves
        // 40 px apart every 10 ms, up at 60 ms 200 px left of the start; on a 480 px wide pager,
        // down at 470 and up at 270. Page 2 must exist, so the pager must hold at least three
        // pages.
        long time = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        int x = pager.getWidth() - 10;
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
        assertEquals(2, pager.getCurrentItem());

        activity.onBackPressed();
        Launch.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navigationBarContainer).getVisibility());
        assertEquals("Minestrone", text(activity.getWindow().getDecorView(), R.id.recipeTitle));
    }

    @Test
    public void favouriteMarkLastsWhenTheAppStartsAgainAndCanBeCleared() {
        MainActivity activity = openSoupRecipe(0);
        CheckBox favorite = (CheckBox) activity.findViewById(R.id.recipeFavorite);
        assertFalse(favorite.isChecked());
        favorite.performClick();

        // A second launch builds a new activity, yet the box stays checked, so the mark is kept
        // beyond the first activity, under id "1" for Minestrone.
        activity = openSoupRecipe(0);
        favorite = (CheckBox) activity.findViewById(R.id.recipeFavorite);
        assertTrue(favorite.isChecked());
        assertTrue(activity.isFavorite("1"));
        favorite.performClick();
        assertFalse(activity.isFavorite("1"));
    }
}
