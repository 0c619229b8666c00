/*
 * Only the selected flag changes after construction. It starts false, and MainActivity keeps at
 * most one row selected by clearing every row before marking one.
 */
package com.lanrivio.recipeapp.models;

/**
 * A row of the menu drawer: the header row shows the logo, a menu row its icon and title.
 */
public class DrawerListMenuItem {

    private String title;
    private String iconName;
    private boolean header;
    private boolean selected;

    public DrawerListMenuItem(String title, String iconName, boolean header) {
        this.title = title;
        this.iconName = iconName;
        this.header = header;
    }

    public String getTitle() {
        return title;
    }

    public String getIconName() {
        return iconName;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
