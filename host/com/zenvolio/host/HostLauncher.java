/*
 * The host's part of the README's start command. Robolectric stands in for the Android device:
 * this starts the stub server of stubs/ where the app's server address setting points, launches
 * the app's launcher activity as Android launches a launcher, waits until the screen has loaded,
 * prints the texts it shows and writes a screenshot to target/start.png.
 */
package com.zenvolio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvolio.app.R;
import com.zenvolio.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs under Robolectric's test runner with native graphics, so decor.draw paints real pixels into
 * the screenshot bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostLauncher {

    /**
     * Runs as a JUnit test. The stub server is stopped in the finally block, whether launching,
     * waiting or writing the screenshot fails.
     */
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stub listens on the port of the api_base_url string resource, so the app's requests
        // to that address reach it. It has to be running before the activity is built, because the
        // first screen sends its request while its view is created.
        StubServer stub = new StubServer(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        try {
            // Asks the package manager for the manifest's launcher intent, the one a home screen
            // would send. Its component names the activity class to build.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible, so its views
            // are attached and laid out before the decor view is read.
            View decor = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
            // Loaded: what the screen shows has stayed the same for a second (30 seconds at most).
            List<String> texts = new ArrayList<>();
            long stableSince = System.currentTimeMillis();
            long deadline = stableSince + 30000;
            // Each pass advances the main looper by 50 ms of simulated time, which runs posted
            // work such as delivered responses. It then sleeps 50 ms of real time for work on
            // other threads. Example: texts change at 0.3 s and again at 0.6 s, then stay, so the
            // loop ends near 1.6 s. If nothing ever shows, the empty list equals the starting one
            // and the loop ends after one second.
            while (System.currentTimeMillis() - stableSince < 1000 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                List<String> shown = new ArrayList<>();
                collectTexts(decor, shown);
                // Any change in order or content restarts the one-second window. texts keeps the
                // latest list, and that list is what gets printed.
                if (!shown.equals(texts)) {
                    texts = shown;
                    stableSince = System.currentTimeMillis();
                }
            }
            System.out.println("== " + launcher.getSimpleName() + " shows:");
            for (String text : texts) {
                System.out.println(text);
            }
            // Sized from the laid-out decor view; a zero width or height makes createBitmap throw.
            Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            // The first draw starts the images' cross-fades; the second, a second later, shows them whole.
            decor.draw(new Canvas(screenshot));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            decor.draw(new Canvas(screenshot));
            // The path is relative to the working directory, so target/ must already exist there.
            // The quality of 100 has no effect for PNG, which is lossless.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: target/start.png");
        } finally {
            stub.stop();
        }
    }

    /**
     * Walks the tree depth first, in child order. It adds the text of each TextView that isShown
     * and whose text is not empty. isShown also needs every ancestor to be visible, so the texts
     * of a hidden tab are left out. TextView subclasses such as Button count too.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
