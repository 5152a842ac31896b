/*
 * Gives the app tests a common Robolectric base. A StubServer is started before each test and
 * stopped after it. Helpers pump the main looper until a condition holds, read texts and
 * visibility by view id, and open the me tab or a profile page and wait for their data. Network
 * work runs off the main thread, so tests call await or settle after every action before they
 * assert. meTab keeps its ActivityController in indexController, which lets a test pause and
 * resume that same activity later.
 */
package com.zenvolio.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.module.contacts.activity.PersonalProfileActivity;
import com.zenvolio.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Each test gets a fresh stub server where the app's setting points, and a tall screen so that
 * every profile row is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public abstract class AppTestBase {

    /**
     * startStub replaces this field, and MeTabTest calls startStub again in the middle of a test.
     * stopStub always stops whichever server is current.
     */
    protected StubServer stub;

    protected ActivityController<IndexActivity> indexController;

    @Before
    public void startStub() throws IOException {
        // The port comes from the api_base_url string resource, so the app reaches the stub
        // without any change to its own settings.
        stub = new StubServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort());
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /**
     * Runs the main looper while the network and background threads work, until done holds.
     */
    protected static void await(BooleanSupplier done) {
        // Polls for at most 10 seconds. Each round idles the paused main looper for 10 ms of
        // simulated time, so posted and delayed messages run, and then checks done.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives background threads wall-clock time to finish before the
                // next round.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only when done never held during the 10 seconds.
        fail("timed out");
    }

    protected static void settle() {
        // Waits a fixed 300 ms while still pumping the looper. It is used to check that something
        // did not happen, or for work that gives no visible end signal.
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // An id missing from the current layout counts as not shown. isShown also requires every
        // ancestor to be visible.
        return view != null && view.isShown();
    }

    /**
     * IndexActivity with the me tab shown and its profile loaded from the server.
     */
    protected IndexActivity meTab() {
        // setup drives the activity through create, start and resume and makes it visible.
        indexController = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity activity = indexController.get();
        activity.findViewById(R.id.meTab).performClick();
        // The header counts as loaded once the name row is shown and the followers count has text.
        await(() -> shown(activity, R.id.nameTv) && !text(activity, R.id.followers).isEmpty());
        return activity;
    }

    protected static PersonalProfileActivity profileOf(long roleId, String nickname, boolean wheat, int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalProfileActivity.class)
                .putExtra("roleId", roleId).putExtra("nickname", nickname).putExtra("wheat", wheat).putExtra("from", from);
        PersonalProfileActivity activity = Robolectric.buildActivity(PersonalProfileActivity.class, intent).setup().get();
        // The page counts as ready once its bottom bar is shown.
        await(() -> shown(activity, R.id.bottomBar));
        return activity;
    }

    protected static PersonalProfileActivity profileOf(long roleId) {
        // Opens the page with only a role id: no nickname, wheat false and from 0.
        return profileOf(roleId, null, false, 0);
    }
}
