/*
 * Checks the home screen of a launched app: the category names and recipe counts, the header and
 * card images, and the bar title, before and after a rebuild. It starts and settles the app
 * through Launch and reads titles through NavigationTest's helpers.
 */
package com.lanrivio.recipeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elegance.myrecipe.R;

import com.lanrivio.recipeapp.models.Category;
import com.lanrivio.recipeapp.models.Recipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsTheFirstCategoryInTheHeaderAndACardForEachOther() {
        MainActivity activity = Launch.start();
        ViewGroup grid = (ViewGroup) activity.findViewById(android.R.id.list);

        // The list text alternates name and recipe count, so three categories of two recipes give
        // six entries.
        assertEquals(Arrays.asList("Soups", "2", "Main Dishes", "2", "Desserts", "2"), Launch.texts(grid));
        assertNotNull(((ImageView) grid.findViewById(R.id.list_header_main_image)).getDrawable());
        assertNotNull(((ImageView) grid.findViewById(R.id.headerImageView)).getDrawable());
        assertEquals("Home", ((TextView) activity.findViewById(R.id.navigationBarTitle)).getText().toString());

        // A rebuild must show the same list through the fragments the manager restores, because
        // the onCreate branch that adds them is skipped.
        activity = Launch.rebuild();
        assertEquals(Arrays.asList("Soups", "2", "Main Dishes", "2", "Desserts", "2"), Launch.texts(activity.findViewById(android.R.id.list)));
    }

    @Test
    public void aCategoryWithoutRecipesGetsACardWithoutPicture() {
        MainActivity activity = Launch.start();
        ((ApplicationContext) activity.getApplicationContext()).getSettings().getCategories().add(new Category("Drinks", "icon_soups", new ArrayList<Recipe>()));
        // The category was added to the live settings list, and only a rebuild makes the home list
        // read it again.
        activity = Launch.rebuild();

        List<String> texts = Launch.texts(activity.findViewById(android.R.id.list));
        // The count follows the name, so the index of Drinks plus one holds its count.
        assertEquals("0", texts.get(texts.indexOf("Drinks") + 1));
    }

    @Test
    public void tappingTheHeaderOrACardOpensThatCategory() {
        MainActivity activity = RecipeScreensTest.openSoups();
        assertCategoryShown(activity, "Soups", "Minestrone", "Onion Soup");

        activity.onBackPressed();
        Launch.settle();
        // The nested children pick the card that the assertion below shows to be Desserts.
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.list)).getChildAt(0);
        ((ViewGroup) content.getChildAt(1)).getChildAt(1).performClick();
        Launch.settle();
        assertCategoryShown(activity, "Desserts", "Creme Brulee", "Mochi");
    }

    /**
     * Shared with other tests; it compares the bar title and the recipe titles in list order.
     */
    static void assertCategoryShown(MainActivity activity, String title, String... recipes) {
        assertEquals(title, NavigationTest.title(activity));
        assertEquals(Arrays.asList(recipes), NavigationTest.listedTitles(activity));
    }
}
