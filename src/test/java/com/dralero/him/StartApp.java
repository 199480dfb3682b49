/*
 * Walks the app from its launcher activity for at most ten screens. Each intent is turned into its
 * activity class, built and set up. The main looper is then idled after a short sleep, the visible
 * texts are printed, and the activity that screen started becomes the next one. The walk stops
 * early as soon as a screen starts nothing.
 */
package com.dralero.him;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): Robolectric hosts the app. It launches the manifest's launcher activity,
 * with the server stand-in on 127.0.0.1, follows the screens the app opens and prints each one
 * with the texts that it shows. Not part of the test run.
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("server stand-in at " + SERVER.url());
        // The cap of ten ends the walk even if screens keep starting one another.
        for (int screen = 0; intent != null && screen < 10; screen++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // The sleep gives pending replies time to post to the main looper before it is idled,
            // so their texts are on screen when collected.
            Thread.sleep(300);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("screen " + cls.getSimpleName() + ":" + texts);
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view skips its whole subtree, so texts inside an invisible group are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Empty text falls back to the hint, marked with a trailing ellipsis; a view with
            // neither empty text nor a hint adds nothing.
            if (text.length() > 0) texts.append(" [").append(text).append(']');
            else if (hint != null) texts.append(" [").append(hint).append("…]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
