/*
 * The name has no setter, which matters because ShoppingCart keys the item by getName. The checked
 * and removed flags change independently, so a removed item keeps its checked state.
 */
package com.lanrivio.recipeapp.models;

/**
 * One shopping list line, keyed by its text ("quantity name"). Checked lines are struck through;
 * removed lines are no longer listed.
 */
public class CartItem {

    private String name;
    private boolean checked;
    private boolean removed;

    public CartItem(String name, boolean checked, boolean removed) {
        this.name = name;
        this.checked = checked;
        this.removed = removed;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }
}
