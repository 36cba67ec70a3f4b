package com.example.care4sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.care4sign.Activity.DscStatusActivity;
import com.example.care4sign.Activity.MainActivity;
import com.example.care4sign.server.StandInServer;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server for each test and drives the screens as a user does. The app's
 * network calls run on their own threads and post back to the main looper, which the tests idle
 * until the screen changes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String ASHA_ORDER = "ORD1001";
    protected static final String ASHA_EMAIL = "asha.rao@example.com";
    protected static final String ASHA_MOBILE = "919876543210";
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, so tests never clash over a fixed one.
        server = new StandInServer(0, Path.of("stubs/subscribers.json"));
        // getAppUrl reads this on each call, so tests can redirect requests mid-test.
        System.setProperty("care4sign.url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Fails after 15 s. Idling the main looper runs whatever the worker threads posted with
     * runOnUiThread, and the 10 ms sleep lets those threads progress.
     */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not change in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the error dialog that DialogUtil shows and returns its message. */
    protected static String errorDialog() {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The progress dialog is also a SweetAlertDialog, so the type check tells an error
            // dialog apart from it.
            return d instanceof SweetAlertDialog && d.isShowing()
                    && ((SweetAlertDialog) d).getAlertType() == SweetAlertDialog.ERROR_TYPE;
        });
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    /** Waits for the next activity that is started (the list is shared by all activities). */
    protected static ShadowActivity.IntentForResult next(Activity from) {
        // Each start is queued in both lists. Taking it from both keeps them in step, so the next
        // call sees the next start.
        waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        shadowOf(from).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** Waits for the activity that from starts, checks its class and returns its intent. */
    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent = next(from).intent;
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps the word "Back" laid over the back placeholder; the tap must reach the placeholder below it. */
    protected static void tapBack(Activity activity, int id) {
        ViewGroup frame = (ViewGroup) activity.findViewById(id).getParent();
        // Child 1 of the frame is the word; the placeholder with this id lies under it.
        TextView word = (TextView) frame.getChildAt(1);
        assertEquals("Back", word.getText().toString());
        // The touch goes to the word's centre, so it must pass through the word to reach the
        // placeholder.
        float x = word.getLeft() + word.getWidth() / 2f, y = word.getTop() + word.getHeight() / 2f;
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Idles the looper so that the click the touch posts actually runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the status screen from an intent and waits for its fetched record. */
    protected static DscStatusActivity status(Intent intent) {
        DscStatusActivity dsc = launch(DscStatusActivity.class, intent);
        // An empty name means the record has not arrived yet.
        waitFor(() -> text(dsc, R.id.nameStatus).length() > 0);
        return dsc;
    }

    /** Signs in on the start screen and returns the status screen it opens. */
    protected static DscStatusActivity signIn(String orderId, String email) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.orderId, orderId);
        type(main, R.id.email, email);
        click(main, R.id.submit);
        Intent intent = started(main, DscStatusActivity.class);
        // The status screen needs the record list that sign-in puts in this extra.
        assertNotNull(intent.getSerializableExtra("SUBSCRIBER_DETAILS"));
        return status(intent);
    }
}
