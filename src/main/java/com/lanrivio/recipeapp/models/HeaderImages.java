/*
 * Filled through setters rather than a constructor, so both names stay null until they are set;
 * AppSettings carries one instance for the logo row.
 */
package com.lanrivio.recipeapp.models;

/**
 * Drawable names of the menu's logo row: LogoActive is shown while Home is selected, LogoInactive
 * otherwise.
 */
public class HeaderImages {

    private String logoActive;
    private String logoInactive;

    public String getLogoActive() {
        return logoActive;
    }

    public void setLogoActive(String logoActive) {
        this.logoActive = logoActive;
    }

    public String getLogoInactive() {
        return logoInactive;
    }

    public void setLogoInactive(String logoInactive) {
        this.logoInactive = logoInactive;
    }
}
