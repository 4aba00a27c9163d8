/*
 * Runs a loop of up to ten screens: show waits and records the screen, act optionally taps or
 * types, and waitForNext picks up the intent the screen started. The next activity is built from
 * that intent, because Robolectric records startActivity calls but does not carry them out. The
 * loop ends when a screen starts nothing within await's ten seconds.
 */
package com.daltelin.motordealer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app in Robolectric the way a phone does, DealersApp and then the manifest's
 * launcher, following each activity that the app starts. It prints each screen's activity and
 * visible texts and saves a PNG of it in target/screens. With -Dcountry=ID (a card's id on the
 * country screen, e.g. layout_mexico) and -Demail= -Dpassword= it taps and types as a user would.
 * Run: bash tools/build.sh test -Dtest=AppHost (with the stand-in server started by AppTestBase).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost extends AppTestBase {
    /**
     * Numbers the PNG files in the order the screens were shown, so the files sort by visit.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = start(launch);
        // The cap of ten steps ends a flow that keeps starting screens.
        for (int step = 0; screen != null && step < 10; step++) {
            show(screen);
            act(screen);
            // Null when the screen started nothing in time, which ends the loop.
            Intent next = waitForNext();
            screen = next == null ? null : start(next);
        }
    }

    private void act(Activity screen) {
        String country = System.getProperty("country"), email = System.getProperty("email");
        if (screen.getClass().getSimpleName().equals("CountrySelectionActivity") && country != null) {
            // getIdentifier turns the property's id name into a resource id; an unknown name gives
            // 0.
            click(screen, screen.getResources().getIdentifier(country, "id", screen.getPackageName()));
        } else if (screen.getClass().getSimpleName().equals("LoginActivity") && email != null) {
            ((EditText) screen.findViewById(R.id.emailET)).setText(email);
            ((EditText) screen.findViewById(R.id.passwordET)).setText(System.getProperty("password", ""));
            click(screen, R.id.singInBT);
        }
    }

    private static Intent waitForNext() {
        Intent[] next = new Intent[1];
        try {
            // The lambda stores each poll's result in the one-element array, because a lambda
            // cannot assign a local variable. await's AssertionError on timeout becomes a null
            // result.
            await(() -> (next[0] = nextStarted()) != null);
        } catch (AssertionError timedOut) {
            return null;
        }
        return next[0];
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent's component names the activity class, so loading it by name lets one method
        // start any screen.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible, as a
        // launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void show(Activity screen) throws Exception {
        // Two seconds for the screen's replies and images to arrive.
        long loaded = System.currentTimeMillis() + 2000;
        // await idles the main looper every 50 ms while it waits, so posted callbacks and replies
        // run during the delay.
        await(() -> System.currentTimeMillis() > loaded);
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(root);
        // Math.max keeps a view not yet sized from giving createBitmap a zero size, which it
        // rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // Two frames, as a display draws them: an image that has arrived fades in from the first.
        root.draw(new Canvas(bitmap));
        // Advancing the looper clock by a second lets animations move on between the two draws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The pre-increment numbers the files from 01.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, screen.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets, so empty fields still show their
            // label. Newlines are flattened so each text stays on one output line.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) System.out.println("   " + shown.replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
