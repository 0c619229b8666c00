/*
 * Holds one recipe as loaded with the settings. The getters return the stored lists, not copies,
 * and the id keys both the favourite mark and the recipe's shopping list.
 */
package com.lanrivio.recipeapp.models;

import java.util.ArrayList;
import java.util.Locale;

public class Recipe {

    private String id;
    private String title;
    private ArrayList<String> images;
    private RecipeSummary summary;
    private ArrayList<Ingredient> ingredients;
    private ArrayList<Step> steps;

    public Recipe(String id, String title, ArrayList<String> images, RecipeSummary summary,
            ArrayList<Ingredient> ingredients, ArrayList<Step> steps) {
        this.id = id;
        this.title = title;
        this.images = images;
        this.summary = summary;
        this.ingredients = ingredients;
        this.steps = steps;
    }

    /**
     * True when the title holds the term, ignoring case.
     */
    public boolean matches(String term) {
        // Locale.ROOT keeps case folding the same under every device locale. A null title never
        // matches, a null term throws, and an empty term matches every titled recipe; "sOuP"
        // matches "Onion Soup".
        return title != null && title.toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT));
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public RecipeSummary getSummary() {
        return summary;
    }

    public ArrayList<Ingredient> getIngredients() {
        return ingredients;
    }

    public ArrayList<Step> getSteps() {
        return steps;
    }
}
