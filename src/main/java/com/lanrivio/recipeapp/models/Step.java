/*
 * One method step; RecipeFragment shows its name in bold with the description below.
 */
package com.lanrivio.recipeapp.models;

public class Step {

    private String name;
    private String description;

    public Step(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
