/*
 * Tests the splash activity that loads app settings: it parses them into the application, starts
 * MainActivity and finishes, or stays put when parsing fails. UnparsableSettingsAssets forces that
 * failure, for the one test naming it in @Config, by swapping the settings asset for a font file.
 * The last test calls RecipeXmlParser.parseSettings directly on an in-memory document.
 */
package com.lanrivio.recipeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetManager;

import com.lanrivio.recipeapp.models.AppSettings;
import com.lanrivio.recipeapp.util.RecipeXmlParser;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Hands out a font in place of the settings asset, so that the settings do not parse.
     */
    @Implements(AssetManager.class)
    public static class UnparsableSettingsAssets extends ShadowArscAssetManager14 {
        @Implementation
        protected static long nativeOpenAsset(long ptr, String fileName, int accessMode) throws FileNotFoundException {
            // Robolectric routes every asset open here; only recipes_settings.xml is redirected,
            // to Roboto_Bold.ttf, and every other name is opened unchanged.
            return ShadowArscAssetManager14.nativeOpenAsset(ptr, "recipes_settings.xml".equals(fileName) ? "Roboto_Bold.ttf" : fileName, accessMode);
        }
    }

    @Test
    public void splashParsesSettingsThenOpensMainAndFinishes() {
        ObtainApplicationDataActivity splash = Launch.startSplash();
        Launch.settle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        ApplicationContext app = (ApplicationContext) splash.getApplicationContext();
        assertEquals(3, app.getSettings().getCategories().size());
        assertEquals("logo_active", app.getSettings().getHeaderImages().getLogoActive());
    }

    @Test
    @Config(shadows = UnparsableSettingsAssets.class)
    public void settingsThatDoNotParseKeepTheSplashScreen() {
        ObtainApplicationDataActivity splash = Launch.startSplash();
        Launch.settle();

        // On failure nothing is started, the splash stays, and the application's settings stay
        // null, so they are set only by a successful parse.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertNull(((ApplicationContext) splash.getApplicationContext()).getSettings());
    }

    @Test
    public void otherMainSettingsChildrenAreSkipped() throws Exception {
        // AppName is not checked; skipping it must not lose the LogoActive after it, and the
        // Category with no children still counts as one category.
        AppSettings settings = RecipeXmlParser.parseSettings(new ByteArrayInputStream(("<Settings><MainSettings><AppName>Cook</AppName>"
                + "<LogoActive>logo_active</LogoActive></MainSettings><Category name=\"Soups\" icon=\"icon_soups\"></Category></Settings>").getBytes("UTF-8")));

        assertEquals("logo_active", settings.getHeaderImages().getLogoActive());
        assertEquals(1, settings.getCategories().size());
    }
}
