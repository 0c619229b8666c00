/*
 * Hands its objects out as they are: getCategories returns the stored list itself, so a caller
 * that adds a category changes what later screens read.
 */
package com.lanrivio.recipeapp.models;

import java.util.ArrayList;

/**
 * Everything the settings XML holds: the categories with their recipes, and the drawer logo names.
 */
public class AppSettings {

    private ArrayList<Category> categories;
    private HeaderImages headerImages;

    public AppSettings(ArrayList<Category> categories, HeaderImages headerImages) {
        this.categories = categories;
        this.headerImages = headerImages;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public HeaderImages getHeaderImages() {
        return headerImages;
    }
}
