/*
 * Turns an XML settings stream into an AppSettings object made of categories, their recipes and
 * the header images, using a recursive-descent pull parser. The element readers expect the parser
 * on their element's start tag and leave it on that element's end tag. Because of this, each
 * caller's loop of next() until END_TAG stops only at the caller's own closing tag. Text elements
 * go through readText, and any element not expected at a level is passed over, children and all,
 * by skipTag. parseSettings is the only public entry point.
 */
package com.lanrivio.recipeapp.util;

import android.util.Xml;

import com.lanrivio.recipeapp.models.AppSettings;
import com.lanrivio.recipeapp.models.Category;
import com.lanrivio.recipeapp.models.HeaderImages;
import com.lanrivio.recipeapp.models.Ingredient;
import com.lanrivio.recipeapp.models.Recipe;
import com.lanrivio.recipeapp.models.RecipeSummary;
import com.lanrivio.recipeapp.models.Step;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RecipeXmlParser {

	/**
	 * A null namespace makes require() skip the namespace check, which fits because parseSettings
	 * turns namespace processing off.
	 */
	private static final String namespace = null;

	public static AppSettings parseSettings(InputStream stream)
			throws IOException, XmlPullParserException {

		try {
			XmlPullParser parser = Xml.newPullParser();

			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(new InputStreamReader(stream));
			// nextTag skips the prolog and whitespace to land on the root start tag that
			// readSettings requires.
			parser.nextTag();

			return readSettings(parser);
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}

	private static AppSettings readSettings(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		
		// App recipe category list
		ArrayList<Category> categories = new ArrayList<Category>();
		ArrayList<Recipe> allRecipes = new ArrayList<Recipe>();
		// If the document has no MainSettings element, this empty HeaderImages is returned; if it
		// has several, the last one wins.
		HeaderImages images = new HeaderImages();
		
		parser.require(XmlPullParser.START_TAG, namespace, "Settings");

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}

			String name = parser.getName();

			if (name.equals("MainSettings")) {
				images = readMainSettings(parser);
			} else if (name.equals("Category")) {

				 // Attributes can be read only while the parser sits on the start tag, so they are
				 // read before readRecipes moves on. A missing attribute gives null.
				 String category = parser.getAttributeValue(null, "name");
				 String icon = parser.getAttributeValue(null, "icon");
				
				ArrayList<Recipe> recipes = readRecipes(parser, "Category");
				categories.add(new Category(category, icon, recipes));
			} else {
				skipTag(parser);
			}
		}

		return new AppSettings(categories, images);
	}

	/**
	 * endCondition names the element the parser must be on, and the loop ends at that element's
	 * end tag. Only RecipeInfo children become recipes.
	 */
	private static ArrayList<Recipe> readRecipes(XmlPullParser parser, String endCondition)
			throws IOException, XmlPullParserException {

		ArrayList<Recipe> recipes = new ArrayList<Recipe>(0);

		parser.require(XmlPullParser.START_TAG, namespace, endCondition);

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}

			String name = parser.getName();

			if (name.equals("RecipeInfo")) {
				recipes.add(readRecipe(parser));
			} else {
				skipTag(parser);
			}
		}

		return recipes;
	}

	/**
	 * Only the LogoActive and LogoInactive children are read; any other child is skipped.
	 */
	private static HeaderImages readMainSettings(XmlPullParser parser)
			throws IOException, XmlPullParserException {

		// Unlike the other readers this one makes no require() check, so it relies on readSettings
		// calling it only on the MainSettings start tag.
		HeaderImages images = new HeaderImages();

		while (parser.next() != XmlPullParser.END_TAG) {

			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}

			String name = parser.getName();

			if (name.equals("LogoActive")) {
				images.setLogoActive(readText(parser));
			} else if (name.equals("LogoInactive")) {
				images.setLogoInactive(readText(parser));
			} else {
				skipTag(parser);
			}
		}

		return images;
	}

	private static ArrayList<String> readPictureList(XmlPullParser parser)
			throws IOException, XmlPullParserException {

		ArrayList<String> images = new ArrayList<String>(0);

		parser.require(XmlPullParser.START_TAG, namespace, "RecipePictureList");

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}

			String name = parser.getName();

			if (name.equals("RecipePicture")) {
				images.add(readText(parser));
			} else {
				skipTag(parser);
			}
		}

		return images;
	}

	private static Recipe readRecipe(XmlPullParser parser) throws IOException,
			XmlPullParserException {

		ArrayList<String> images = new ArrayList<String>(0);
		ArrayList<Ingredient> ingredients = new ArrayList<Ingredient>(0);
		ArrayList<Step> steps = new ArrayList<Step>(0);
		RecipeSummary summary = null;
		
		String id = "";
		String name = null;
		
		parser.require(XmlPullParser.START_TAG, namespace, "RecipeInfo");

		// getAttributeValue returns null when RecipeInfo has no id attribute, which replaces the
		// empty-string default.
		id = parser.getAttributeValue(null, "id");
		
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}

			String tagName = parser.getName();

			if (tagName.equals("RecipeTitle")) {
				name = readText(parser);
			} else if (tagName.equals("RecipePictureList")) {
				images = readPictureList(parser);
			} else if (tagName.equals("RecipeSummary")) {
				summary = readSummary(parser);
			} else if (tagName.equals("RecipeIngredientsList")) {
				ingredients = readIngredientList(parser);
			} else if (tagName.equals("RecipeStepsList")) {
				steps = readStepList(parser);
			} else {
				skipTag(parser);
			}

		}

		// Any child that never appeared keeps its starting value, so the title or summary can be
		// null and the lists can be empty. If a child repeats, the last one wins.
		return new Recipe(id, name, images, summary, ingredients, steps);

	}

	/**
	 * Each field stays null unless its element appears. An element that is present but empty gives
	 * "" through readText.
	 */
	private static RecipeSummary readSummary(XmlPullParser parser)
			throws IOException, XmlPullParserException {

		String origin = null;
		String prepTime = null;
		String cookTime = null;
		String portions = null;
		String calories = null;
		String description = null;

		parser.require(XmlPullParser.START_TAG, namespace, "RecipeSummary");

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}

			String name = parser.getName();

			if (name.equals("RecipeSummaryOrigin")) {
				origin = readText(parser);
			} else if (name.equals("RecipeSummaryPreparationTime")) {
				prepTime = readText(parser);
			} else if (name.equals("RecipeSummaryCookingTime")) {
				cookTime = readText(parser);
			} else if (name.equals("RecipeSummaryPortions")) {
				portions = readText(parser);
			} else if (name.equals("RecipeSummaryCalories")) {
				calories = readText(parser);
			} else if (name.equals("RecipeSummaryDescription")) {
				description = readText(parser);
			} else {
				skipTag(parser);
			}
		}

		return new RecipeSummary(origin, prepTime, cookTime, portions,
				calories, description);
	}

	private static ArrayList<Ingredient> readIngredientList(
			XmlPullParser parser) throws IOException, XmlPullParserException {

		ArrayList<Ingredient> ingredients = new ArrayList<Ingredient>(0);

		parser.require(XmlPullParser.START_TAG, namespace,
				"RecipeIngredientsList");

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}

			String name = parser.getName();

			if (name.equals("RecipeIngredient")) {
				ingredients.add(readIngredient(parser));
			} else {
				skipTag(parser);
			}
		}

		return ingredients;
	}

	private static Ingredient readIngredient(XmlPullParser parser)
			throws IOException, XmlPullParserException {

		String name = null;
		String qty = null;

		parser.require(XmlPullParser.START_TAG, namespace, "RecipeIngredient");

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}

			String tag = parser.getName();

			if (tag.equals("RecipeIngredientsName")) {
				name = readText(parser);
			} else if (tag.equals("RecipeIngredientsQuantity")) {
				qty = readText(parser);
			} else {
				skipTag(parser);
			}
		}

		// A missing name or quantity element leaves that field null.
		return new Ingredient(name, qty);
	}

	private static ArrayList<Step> readStepList(XmlPullParser parser)
			throws IOException, XmlPullParserException {

		ArrayList<Step> steps = new ArrayList<Step>(0);

		parser.require(XmlPullParser.START_TAG, namespace, "RecipeStepsList");

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}

			String name = parser.getName();

			if (name.equals("RecipeStep")) {
				steps.add(readStep(parser));
			} else {
				skipTag(parser);
			}
		}

		// Steps keep the order in which they appear in the document.
		return steps;
	}

	private static Step readStep(XmlPullParser parser) throws IOException,
			XmlPullParserException {

		String name = null;
		String description = null;

		parser.require(XmlPullParser.START_TAG, namespace, "RecipeStep");

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}

			String tag = parser.getName();

			if (tag.equals("RecipeStepName")) {
				name = readText(parser);
			} else if (tag.equals("RecipeStepDescription")) {
				description = readText(parser);
			} else {
				skipTag(parser);
			}
		}

		return new Step(name, description);
	}

	/**
	 * Reads an element's text and leaves the parser on its end tag. For
	 * <RecipeTitle>Soup</RecipeTitle> the result is "Soup" and nextTag moves to the closing tag.
	 * For an empty element, next() returns END_TAG at once, so "" is returned with the parser
	 * already on that end tag, which keeps the caller's loop aligned.
	 */
	private static String readText(XmlPullParser parser) throws IOException,
			XmlPullParserException {

		String result = "";

		if (parser.next() == XmlPullParser.TEXT) {

			result = parser.getText();

			parser.nextTag();
		}

		return result;
	}

	/**
	 * Consumes an element and everything inside it by counting nesting depth. For
	 * <a><b/><c>x</c></a> started on <a>: depth 1, <b> 2, </b> 1, <c> 2, the text is ignored, </c>
	 * 1, </a> 0. It stops on </a>, as the caller's loop expects.
	 */
	private static void skipTag(XmlPullParser parser) throws IOException,
			XmlPullParserException {

		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}

		int depth = 1;
		
		while (depth != 0) {
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.START_TAG:
				depth++;
				break;
			}
		}
	}
}
