/*
 * Drives Robolectric through the same two-step start a user sees and calls settle after each step
 * so background work can finish. The last MainActivity controller is kept in a static so rebuild
 * can recreate it. texts flattens a view tree into strings for assertions, and the launch test
 * also renders the window into a bitmap.
 */
package com.lanrivio.recipeapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user does: the launcher activity, its settings task, then the MainActivity
 * it opens. Run with `mvn -q test -Dtest=Launch`: prints the texts on screen and saves
 * target/launch.png. The tests start the app through {@link #start()} too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    public static ObtainApplicationDataActivity startSplash() {
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(ObtainApplicationDataActivity.class).setup().get();
    }

    /**
     * Runs the main looper until the background tasks and image loads have posted their results.
     */
    public static void settle() {
        // Twenty rounds of idling the main looper with 20 ms sleeps between them, about 400 ms in
        // all, give other threads time to post back; the final idle runs whatever the last sleep
        // let in.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The MainActivity that {@link #start()} opened last, for tests that rebuild it.
     */
    static ActivityController<MainActivity> main;

    /**
     * Overwrites the static main, so rebuild always acts on the activity this call opened last.
     */
    public static MainActivity start() {
        ObtainApplicationDataActivity splash = startSplash();
        settle();
        // MainActivity receives the exact intent the splash started, extras included; this is null
        // if the splash has not started one yet.
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle();
        return main.get();
    }

    /**
     * Rebuilds the MainActivity that {@link #start()} opened, as a configuration change does.
     */
    public static MainActivity rebuild() {
        // recreate destroys the activity and builds a new one from its saved state, so
        // savedInstanceState is non-null and MainActivity skips adding fragments.
        MainActivity activity = main.recreate().get();
        settle();
        return activity;
    }

    /**
     * The texts of the shown TextViews under root, in layout order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        // INVISIBLE and GONE subtrees add nothing, so a closed drawer contributes no titles.
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        // Depth first: a view's own text comes before its children's, and children go in index
        // order.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void launch() throws Exception {
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        for (String text : texts(root)) {
            System.out.println(text);
        }
        // The bitmap takes the decor view's laid-out size, and the class-level NATIVE graphics
        // mode makes the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/launch.png");
    }
}
