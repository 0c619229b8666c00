/*
 * Both values are free text; RecipeFragment prints the quantity first, then a space, then the
 * name.
 */
package com.lanrivio.recipeapp.models;

public class Ingredient {

    private String name;
    private String quantity;

    public Ingredient(String name, String quantity) {
        this.name = name;
        this.quantity = quantity;
    }

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }
}
