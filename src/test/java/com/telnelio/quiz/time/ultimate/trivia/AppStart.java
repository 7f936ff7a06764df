/*
 * Finds the launcher activity through the launch intent and builds it through Robolectric's full
 * lifecycle. It then drives the main looper until the "server_dialog" fragment exists or about
 * five seconds pass. After two more simulated seconds, it walks the dashboard window and each
 * shown dialog's window. For each window, show prints every visible text and draws the view into a
 * PNG. The output directory comes from the quiz.target system property, defaulting to target.
 */
package com.telnelio.quiz.time.ultimate.trivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: launches the app's launcher activity as a phone would, under Robolectric,
 * waits for the announcement, prints the texts on screen and saves screenshots under target/.
 * Not part of the test run (run with -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The class name comes from the manifest's launcher entry, so the run follows whatever
        // activity the app starts with.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity dashboard = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Real sleeps between idles let wall-clock time pass. The wait ends as soon as the dialog
        // is found, or after about five seconds without failing.
        long deadline = System.currentTimeMillis() + 5000;
        while (dashboard.getFragmentManager().findFragmentByTag("server_dialog") == null
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Twenty steps of 100 ms move the simulated clock on by 2 seconds in total, running any
        // timed posts due in that span.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        File out = new File(System.getProperty("quiz.target", "target"));
        System.out.println("== " + dashboard.getClass().getSimpleName());
        show(dashboard.getWindow().getDecorView(), new File(out, "dashboard.png"));
        for (Fragment fragment : dashboard.getFragmentManager().getFragments()) {
            // Only dialog fragments that currently have a dialog are captured, since only those
            // have a window of their own.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                System.out.println("== dialog " + fragment.getTag());
                show(((DialogFragment) fragment).getDialog().getWindow().getDecorView(),
                        new File(out, "dashboard-" + fragment.getTag() + ".png"));
            }
        }
    }

    private static void show(View root, File png) throws Exception {
        printTexts(root);
        // Sized to the view as laid out, so the picture covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   screenshot: " + png);
    }

    private static void printTexts(View view) {
        // Hidden or gone views are skipped together with their children, so only text a user could
        // see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
