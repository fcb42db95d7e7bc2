/*
 * Opens the about page from the mine tab's grid and checks its version label against the installed
 * package, then checks that submitting feedback shows a toast and closes the screen.
 */
package com.ixbebex.attendance.record;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.attendance.record.activity.AboutUsActivity;
import com.ixbebex.attendance.record.activity.FeedbackActivity;
import com.ixbebex.attendance.record.activity.MainActivity;
import com.ixbebex.attendance.record.adapter.IconBadgeAdapter;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: about us (from the mine tab) and feedback. */
@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackJobTest {

    @Test
    public void aboutUsFromMineTabShowsTheAppVersion() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(3);
        // Runs pending main-thread work, so the tab switch and the grid's layout are done before
        // any view holder is looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView grid = main.findViewById(R.id.recycler_mine);
        // The entry is found by its icon, not by a fixed index.
        int about = ((IconBadgeAdapter) grid.getAdapter()).getItemPosition(R.drawable.ic_about_us);
        grid.findViewHolderForAdapterPosition(about).itemView.performClick();
        // Takes, and removes, the intent the click started; the about page is then built from that
        // same intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
        String version = page.getPackageManager().getPackageInfo(page.getPackageName(), 0).versionName;
        // The label is the installed version name with a leading V, for example V2.2.1 for version
        // name 2.2.1.
        assertEquals("V" + version, ((TextView) page.findViewById(R.id.tv_app_version)).getText().toString());
    }

    @Test
    public void feedbackSubmitThanksAndCloses() {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.feedbackSubmit).performClick();
        assertEquals("谢谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
