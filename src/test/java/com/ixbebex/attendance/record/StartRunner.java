/*
 * Runs the app's start path under Robolectric and shows its results. StartActivity is created, and
 * its privacy dialog is printed and accepted. Each following screen is then built from the intent
 * the previous one started, since Robolectric does not launch activities on its own. The visible
 * texts of the main screen are printed, and the screen is drawn into a PNG; native graphics mode
 * makes the drawing real.
 */
package com.ixbebex.attendance.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbebex.attendance.record.activity.LauncherActivity;
import com.ixbebex.attendance.record.activity.MainActivity;
import com.ixbebex.attendance.record.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): starts the app as its host does, accepts the privacy
 * dialog, goes through the launcher to the main screen, prints what it shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        // Prints the base URL system property the build passes in.
        System.out.println("server stand-in: " + System.getProperty("attendance.baseUrl"));
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("privacy dialog: " + texts(privacy.getWindow().getDecorView()));
        privacy.findViewById(R.id.iv_yes).performClick();

        // The launcher is built from the intent the accepted dialog made StartActivity start.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, next(start)).setup().get();
        // Waits until the launcher has itself started its next activity, whose intent builds the
        // main screen.
        TestServer.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Activity main = Robolectric.buildActivity(MainActivity.class, next(launcher)).setup().get();
        TestServer.waitFor(() -> true);

        View root = main.getWindow().getDecorView();
        System.out.println("main screen: " + texts(root));
        // The bitmap takes the decor view's laid-out size, and drawing into it renders the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Set<String> texts(View view) {
        // A LinkedHashSet keeps texts in tree order and drops repeats.
        Set<String> out = new LinkedHashSet<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, Set<String> out) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
