/*
 * Plain holder read by the menu, the home list and onMenuItemPicked; the last hands getRecipes
 * unchanged to the recipe list screen.
 */
package com.lanrivio.recipeapp.models;

import java.util.List;

public class Category {

    private String name;
    private String icon;
    private List<Recipe> recipes;

    public Category(String name, String icon, List<Recipe> recipes) {
        this.name = name;
        this.icon = icon;
        this.recipes = recipes;
    }

    public String getName() {
        return name;
    }

    /**
     * The name of the drawable shown beside the category in the menu.
     */
    public String getIcon() {
        return icon;
    }

    public List<Recipe> getRecipes() {
        return recipes;
    }
}
