/*
 * Static helpers for the recipe screens: converting dp to pixels, setting fonts, and querying the
 * category list held in the ApplicationContext settings. Every query walks the categories in list
 * order and, inside each one, its recipes in order, so results keep that order and are never
 * de-duplicated. Favorite status is not stored here; it comes from MainActivity.isFavorite for
 * each recipe id, so the favorites list is rebuilt on every call.
 */
package com.lanrivio.recipeapp.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.lanrivio.recipeapp.ApplicationContext;
import com.lanrivio.recipeapp.MainActivity;
import com.lanrivio.recipeapp.models.Category;
import com.lanrivio.recipeapp.models.Recipe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecipeUtils {
	
	/**
	 * Scales density-independent pixels by the display density and rounds to the nearest int; for
	 * example, 16 dp on a screen of density 2.0 gives 32 px. With a null context no scaling
	 * happens and dp is only rounded.
	 */
	public static int dpToPx(Context ctx, float dp) {
		if (ctx != null) {
			DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
			float px = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
			return Math.round(px);
		} else {
			return Math.round(dp);
		}
	}

	/**
	 * Builds a new Category each call from the recipes the activity currently marks as favorite,
	 * so it reflects changes made since the last call.
	 */
	public static Category getFavoritesCategory(MainActivity activity) {
		
		return new Category("Favorites", "fav", getFavoriteRecipes(activity));
	}
	
	/**
	 * Collects each recipe's summary origin. Values are de-duplicated and sorted in case-sensitive
	 * String order.
	 */
	public static List<String> getOrigins(ApplicationContext ctx) {
		
		List<Category> categories = ctx.getSettings().getCategories();

		List<String> nameList = new ArrayList<String>();
		
		for (int i = 0; i < categories.size(); i++) {
			for (int j = 0; j < categories.get(i).getRecipes().size(); j++) {

				Recipe recipe = categories.get(i).getRecipes().get(j);

				// List.contains scans the whole list, so each check costs time in proportion to
				// the number of distinct origins found so far.
				if (!nameList.contains(recipe.getSummary().getOrigin())) {
					nameList.add(recipe.getSummary().getOrigin());
				}
			}
		}

		Collections.sort(nameList);
		return nameList;
	}
	
	/**
	 * The matching rules live in Recipe.matches. A recipe object held by two categories is added
	 * twice.
	 */
	public static List<Recipe> searchRecipes(ApplicationContext ctx, String term) {
		
		List<Category> categories = ctx.getSettings().getCategories();

		List<Recipe> foundRecipes = new ArrayList<Recipe>();

		for (int i = 0; i < categories.size(); i++) {
			for (int j = 0; j < categories.get(i).getRecipes().size(); j++) {

				Recipe recipe = categories.get(i).getRecipes().get(j);

				if (recipe.matches(term)) {
					foundRecipes.add(recipe);
				}
			}
		}
		return foundRecipes;
	}

	/**
	 * Keeps recipes whose summary origin equals the origin argument exactly, case-sensitively.
	 * The category name match ignores case.
	 */
	public static List<Recipe> filterRecipes(MainActivity activity, String category,
			String origin) {

		List<Category> categories = ((ApplicationContext) activity
				.getApplicationContext()).getSettings().getCategories();

		List<Recipe> recipes = new ArrayList<Recipe>();

		// "Home" searches every category, "Favorites" searches only the recipes the activity marks
		// as favorite, and any other value picks one category by name.
		if (category.equalsIgnoreCase("Home")) {
			for (int i = 0; i < categories.size(); i++) {
				for (int j = 0; j < categories.get(i).getRecipes().size(); j++) {

					Recipe recipe = categories.get(i).getRecipes().get(j);

					if (recipe.getSummary().getOrigin().equals(origin)) {
						recipes.add(recipe);
					}
				}
			}
		} else if (category.equalsIgnoreCase("Favorites")) {

			// If this is the favorites category, filter the favorite recipes

			List<Recipe> favorites = getFavoriteRecipes(activity);

			for (int i = 0; i < favorites.size(); i++) {
				Recipe recipe = favorites.get(i);

				if (recipe.getSummary().getOrigin().equals(origin)) {
					recipes.add(recipe);
				}
			}

		} else {

			// Check each category for its recipe list
			for (int i = 0; i < categories.size(); i++) {
				// Only the first category whose name matches is used; the break keeps later
				// categories with the same name from being searched.
				if (categories.get(i).getName().equalsIgnoreCase(category)) {
					for (int j = 0; j < categories.get(i).getRecipes().size(); j++) {
						Recipe recipe = categories.get(i).getRecipes().get(j);

						if (recipe.getSummary().getOrigin().equals(origin)) {
							recipes.add(recipe);
						}
					}
					break;
				}
			}
		}

		return recipes;
	}
	
	/**
	 * Loads the font from the app's assets on every call instead of reusing one Typeface, so the
	 * asset must exist under exactly this file name.
	 */
	public static void setBoldTypeface(Context ctx, TextView t) {
		Typeface font = Typeface.createFromAsset(ctx.getAssets(),
				"Roboto_Bold.ttf");
		t.setTypeface(font);
	}

	public static void setThinTypeface(Context ctx, TextView t) {
		Typeface font = Typeface.createFromAsset(ctx.getAssets(),
				"Roboto_Thin.ttf");
		t.setTypeface(font);
	}
	
	private static List<Recipe> getFavoriteRecipes(MainActivity activity) {
		
		List<Recipe> favoriteRecipes = new ArrayList<Recipe>();
		
		List<Category> categories = ((ApplicationContext) activity
				.getApplicationContext()).getSettings().getCategories();

		for (int i = 0; i < categories.size(); i++) {
			for (int j = 0; j < categories.get(i).getRecipes().size(); j++) {

				Recipe recipe = categories.get(i).getRecipes().get(j);

				// Ask the activity whether the recipe is a favorite
				if (activity.isFavorite(recipe.getId())) {
					favoriteRecipes.add(recipe);
				}
			}
		}

		return favoriteRecipes;
	}
	
	public static boolean isSettingsUrlEmpty() {
        return ("" == null || "".length() == 0);
    }
}
