/*
 * Drives the app from its launcher entry through each screen a user reaches and writes a PNG of
 * every screen. start resolves the launcher activity and hands each intent to open, which builds
 * the activity, answers its last permission request, lets the looper run and calls shoot. follow
 * polls an activity's shadow for the next started intent while real and looper time pass, so start
 * can chain one screen to the next until nothing more opens. Screens are numbered 1 to 5 in the
 * order reached, and every step shares the one main looper and the application's settings.
 */
package com.velradex.fancy.keyboard.stylish.photo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velradex.fancy.keyboard.stylish.photo.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Collections;

/**
 * The start command (README): runs the manifest's launcher under Robolectric as Android would (the
 * Application, then the launcher activity with its splash timer running) and follows the app as a
 * user meets it, granting what it asks for: the screens it opens by itself (splash, home), the look
 * editor from the Start tile once the keyboard is on and default, the keyboard itself in a text
 * field, and the exit screen on Back. It writes a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Limiting the query to the app's own package returns only this app's launcher entries,
        // and get(0) throws if the manifest declares none.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        // The component is set explicitly because open loads the class to build from
        // getComponent().
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);

        // The launcher screen, then each screen the app opens by itself (the splash opens the home screen).
        Activity home = open(launch, 1);
        // Each screen that opens replaces home, so the loop stops on the last screen that opens
        // nothing within follow's 5 s. Every later screen is numbered 2, and its file name still
        // differs by class name.
        for (Intent next = follow(home); next != null; next = follow(home)) {
            home = open(next, 2);
        }

        // The user turns the keyboard on and makes it the default one in the system settings, then taps
        // the home screen's Start tile: the look editor opens.
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(app.getPackageName(), LatinIME.class.getName(), "Fancy", null)));
        // The value takes the package/class form of the InputMethodInfo registered just above.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/" + LatinIME.class.getName());
        // Runs only if the chain ended on MainActivity; otherwise no screen 3 is written.
        if (home instanceof MainActivity) {
            ((MainActivity) home).startLayout.performClick();
            Intent editor = follow(home);
            if (editor != null) {
                open(editor, 3);
            }
        }

        // The keyboard, as a text field in another app shows it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A vertical layout with the text field on top; the keyboard's input view is added beneath
        // it so both are drawn in one shot.
        LinearLayout screen = new LinearLayout(host);
        screen.setOrientation(LinearLayout.VERTICAL);
        EditText edit = new EditText(host);
        screen.addView(edit);
        host.setContentView(screen);
        // The service is only created, never bound, so the view creation and input start that a
        // system would trigger are called by hand below.
        LatinIME ime = Robolectric.buildService(LatinIME.class).create().get();
        screen.addView(ime.onCreateInputView());
        EditorInfo info = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(edit.onCreateInputConnection(info), info);
        ime.onStartInputView(info, false);
        shoot(host, "4-LatinIME");

        // Back on the home screen opens the exit screen.
        home.onBackPressed();
        // Runs the work posted by onBackPressed so that any activity it starts is recorded before
        // being read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent exit = shadowOf(home).getNextStartedActivity();
        if (exit != null) {
            open(exit, 5);
        }
    }

    /** Starts a screen, grants a permission it asks for (as a user would) and writes its PNG. */
    private static Activity open(Intent intent, int number) throws Exception {
        // An intent without a component throws NullPointerException here, which is why follow
        // returns only intents that have one.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("screen " + number + ": " + activity.getClass().getSimpleName());
        // Only the latest request is answered: all its permissions are granted, and the
        // zero-filled result array reports each as PERMISSION_GRANTED, which is 0.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
        idle(3);
        shoot(activity, number + "-" + activity.getClass().getSimpleName());
        return activity;
    }

    /** Lets the app's own timers run (the splash's Timer on the real clock), up to 5 s; the screen it opens, if any. */
    private static Intent follow(Activity activity) throws Exception {
        // 50 rounds of idle(1) at 100 ms each give the 5 s limit; intents with no component are
        // passed over, since open cannot build them.
        for (int i = 0; i < 50; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            idle(1);
        }
        return null;
    }

    /**
     * Each step sleeps 100 ms of wall time so threads on the real clock, such as a
     * java.util.Timer, can fire, then advances the paused main looper by 100 ms so its delayed
     * messages run too.
     */
    private static void idle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void shoot(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        assertNotNull(root);
        // Math.max(1, …) stops createBitmap from failing on a zero size when the decor view has
        // not been laid out; the white fill gives transparent areas a background.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // The screens.dir system property overrides the folder, and mkdirs does nothing if it
        // already exists.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
