/*
 * Every access goes through getRecipeItems, which stores an empty map for an unknown recipe id, so
 * even a read such as containsItem leaves an entry behind. Items are never deleted one by one:
 * removeItem only sets a flag, and clearItems drops a recipe's whole map.
 */
package com.lanrivio.recipeapp.models;

import java.util.HashMap;

/**
 * The shopping list state of every recipe: per recipe id, its items by their text. Stored as JSON
 * with Gson.
 */
public class ShoppingCart {

    /**
     * The outer key is the recipe id and the inner key the item's name; the whole nested map is
     * what gets serialised.
     */
    private HashMap<String, HashMap<String, CartItem>> items = new HashMap<String, HashMap<String, CartItem>>();

    private HashMap<String, CartItem> getRecipeItems(String recipeId) {
        HashMap<String, CartItem> recipeItems = items.get(recipeId);
        if (recipeItems == null) {
            recipeItems = new HashMap<String, CartItem>();
            items.put(recipeId, recipeItems);
        }
        return recipeItems;
    }

    public boolean containsItem(String recipeId, String name) {
        return getRecipeItems(recipeId).containsKey(name);
    }

    public void addItem(String recipeId, CartItem item) {
        // A second item with the same name replaces the first, together with its flags.
        getRecipeItems(recipeId).put(item.getName(), item);
    }

    /**
     * Returns null when the recipe has no item with that text.
     */
    public CartItem getItem(String recipeId, String name) {
        return getRecipeItems(recipeId).get(name);
    }

    public void checkItem(String recipeId, String name) {
        // checkItem, uncheckItem and removeItem expect the item to exist already, added through
        // addItem.
        getItem(recipeId, name).setChecked(true);
    }

    public void uncheckItem(String recipeId, String name) {
        getItem(recipeId, name).setChecked(false);
    }

    public void removeItem(String recipeId, String name) {
        getItem(recipeId, name).setRemoved(true);
    }

    /**
     * Forgets the recipe's items, so that its list starts afresh.
     */
    public void clearItems(String recipeId) {
        items.remove(recipeId);
    }
}
