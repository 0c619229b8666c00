/*
 * Every activity reaches this one instance by casting getApplicationContext(); the settings stay
 * null until setSettings runs, and MainActivity takes a null value to mean a restarted process
 * that lost them.
 */
package com.lanrivio.recipeapp;

import android.app.Application;

import com.lanrivio.recipeapp.models.AppSettings;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Holds the settings that the splash screen parses, and sets up the image loader before any
 * screen displays an image.
 */
public class ApplicationContext extends Application {

    private AppSettings settings;

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before any activity is created, so the loader is already initialised when the
        // first displayImage call arrives.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public AppSettings getSettings() {
        return settings;
    }

    public void setSettings(AppSettings settings) {
        this.settings = settings;
    }
}
