/*
 * Tests the shopping-list screen reached from a recipe and the ShoppingCart model behind it.
 * Screen tests open Minestrone through RecipeScreensTest.openSoupRecipe, move with
 * NavigationTest.tap and back presses, and check that strikes, removals and the open screen
 * survive leaving the cart, activity rebuilds and refresh; shakes are fed through Robolectric's
 * SensorManager shadow.
 */
package com.lanrivio.recipeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elegance.myrecipe.R;
import com.lanrivio.recipeapp.models.CartItem;
import com.lanrivio.recipeapp.models.ShoppingCart;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

    static TextView item(MainActivity activity, int index) {
        // Item i is child 2i, as entries alternate with another view; two entries give the four
        // children asserted below.
        return (TextView) ((ViewGroup) activity.findViewById(R.id.shoppingList)).getChildAt(index * 2);
    }

    static boolean struck(TextView item) {
        // True whenever the strike-through bit is set, whatever other paint flags are on.
        return (item.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    @Test
    public void listStrikesShakesOffStruckItemsKeepsItsStateAndRefreshes() {
        MainActivity activity = RecipeScreensTest.openSoupRecipe(0);
        // Robolectric's SensorManager has no accelerometer until one is added; the shakes below
        // reach the screen only through listeners registered with this manager.
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        NavigationTest.tap(activity, R.id.navigationBarCart);
        assertEquals(Arrays.asList("1 l vegetable stock", "200 g white beans", "100 g small pasta"), Launch.texts(activity.findViewById(R.id.shoppingList)));

        // Two taps strike and unstrike the first entry, one strikes the second; reopening the cart
        // must keep just the second struck.
        item(activity, 0).performClick();
        item(activity, 0).performClick();
        item(activity, 1).performClick();
        activity.onBackPressed();
        Launch.settle();
        NavigationTest.tap(activity, R.id.navigationBarCart);
        assertFalse(struck(item(activity, 0)));
        assertTrue(struck(item(activity, 1)));

        // Still readings, gravity alone on z, must not count as a shake.
        for (int i = 0; i < 3; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.81f}).build());
        }
        assertEquals(3, Launch.texts(activity.findViewById(R.id.shoppingList)).size());
        // Readings swinging x through +20, -20, +20, -20, +20 must count: the vibrator runs 400 ms
        // and the struck white beans are dropped, for good.
        for (int i = 0; i < 5; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {i % 2 == 0 ? 20 : -20, 0, 9.81f}).build());
        }
        assertEquals(400, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(Arrays.asList("1 l vegetable stock", "100 g small pasta"), Launch.texts(activity.findViewById(R.id.shoppingList)));
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.shoppingList)).getChildCount());
        activity.onBackPressed();
        Launch.settle();
        NavigationTest.tap(activity, R.id.navigationBarCart);
        assertEquals(Arrays.asList("1 l vegetable stock", "100 g small pasta"), Launch.texts(activity.findViewById(R.id.shoppingList)));

        // Refresh restores all three entries, beans unstruck.
        NavigationTest.tap(activity, R.id.navigationBarRefresh);
        assertEquals(Arrays.asList("1 l vegetable stock", "200 g white beans", "100 g small pasta"), Launch.texts(activity.findViewById(R.id.shoppingList)));
        assertFalse(struck(item(activity, 1)));
    }

    @Test
    public void rebuiltActivityKeepsRecipeAndListAndARestartedProcessGoesThroughTheSplash() {
        RecipeScreensTest.openSoupRecipe(0);
        // Rebuilt on the recipe and again on the cart, the activity must come back on the cart
        // with its list, and back still leads to the recipe.
        MainActivity activity = Launch.rebuild();
        NavigationTest.tap(activity, R.id.navigationBarCart);
        activity = Launch.rebuild();
        assertEquals("Shopping List", NavigationTest.title(activity));
        assertEquals(Arrays.asList("1 l vegetable stock", "200 g white beans", "100 g small pasta"), Launch.texts(activity.findViewById(R.id.shoppingList)));
        activity.onBackPressed();
        Launch.settle();
        assertEquals("Minestrone", RecipeScreensTest.text(activity.getWindow().getDecorView(), R.id.recipeTitle));

        // Saved state plus null settings on the application stand for a restarted process: despite
        // that state, the new MainActivity must start the splash activity and finish.
        Bundle state = new Bundle();
        Launch.main.saveInstanceState(state);
        ((ApplicationContext) activity.getApplicationContext()).setSettings(null);
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).create(state).get();
        assertEquals(ObtainApplicationDataActivity.class.getName(), shadowOf(restarted).getNextStartedActivity().getComponent().getClassName());
        assertTrue(restarted.isFinishing());
    }

    @Test
    public void cartKeepsEachRecipesItemsApart() {
        // Entries are keyed by recipe id and text, so "2 eggs" under recipes 1 and 2 stay apart;
        // removeItem only flags an entry that getItem still returns, while clearItems deletes a
        // recipe's entries.
        ShoppingCart cart = new ShoppingCart();
        cart.addItem("1", new CartItem("2 eggs", false, false));
        cart.addItem("2", new CartItem("2 eggs", false, false));

        cart.checkItem("1", "2 eggs");
        assertTrue(cart.getItem("1", "2 eggs").isChecked());
        assertFalse(cart.getItem("2", "2 eggs").isChecked());
        cart.uncheckItem("1", "2 eggs");
        assertFalse(cart.getItem("1", "2 eggs").isChecked());

        cart.removeItem("2", "2 eggs");
        assertTrue(cart.getItem("2", "2 eggs").isRemoved());
        assertFalse(cart.getItem("1", "2 eggs").isRemoved());

        cart.clearItems("2");
        assertFalse(cart.containsItem("2", "2 eggs"));
        assertTrue(cart.containsItem("1", "2 eggs"));
    }
}
