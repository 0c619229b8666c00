/*
 * All six fields are free text kept exactly as given, so times, portions and calories carry
 * nothing the code can compute with. RecipeFragment joins them into one labelled block, with the
 * description last after a blank line.
 */
package com.lanrivio.recipeapp.models;

public class RecipeSummary {

    private String origin;
    private String prepTime;
    private String cookTime;
    private String portions;
    private String calories;
    private String description;

    public RecipeSummary(String origin, String prepTime, String cookTime, String portions,
            String calories, String description) {
        this.origin = origin;
        this.prepTime = prepTime;
        this.cookTime = cookTime;
        this.portions = portions;
        this.calories = calories;
        this.description = description;
    }

    public String getOrigin() {
        return origin;
    }

    public String getPrepTime() {
        return prepTime;
    }

    public String getCookTime() {
        return cookTime;
    }

    public String getPortions() {
        return portions;
    }

    public String getCalories() {
        return calories;
    }

    public String getDescription() {
        return description;
    }
}
