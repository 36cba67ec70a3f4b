package com.example.care4sign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.care4sign.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;

/**
 * The app's start, as a phone runs it: with the stand-in server running, Robolectric launches the
 * activity that the manifest's launcher entry names, and its screen is printed. The README's
 * start command runs it (it is not one of the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // A port of 0, the default here, lets the system pick a free port, and url() reports the
        // port actually bound.
        StandInServer server = new StandInServer(Integer.getInteger("care4sign.port", 0),
                Path.of(System.getProperty("care4sign.data", "stubs/subscribers.json")));
        System.setProperty("care4sign.url", server.url());
        Context context = RuntimeEnvironment.getApplication();
        // This returns null when the manifest has no launcher entry, and the next line then fails
        // with a NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(activity.findViewById(android.R.id.content), "  ");
        server.stop();
    }

    /**
     * Walks the tree depth-first and skips an invisible or gone view together with its whole
     * subtree. Each level down adds two spaces, so a LinearLayout #root that holds a TextView "Hi"
     * prints "  LinearLayout #root" and then "    TextView "Hi"". Buttons and EditTexts are
     * TextViews, so their text is printed too.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line += " \"" + text.getText() + "\"" + (text.getHint() != null ? " (hint: " + text.getHint() + ")" : "");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
