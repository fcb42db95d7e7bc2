/*
 * Checks the first-launch privacy dialog of StartActivity. The dialog shows on launch and can be
 * closed only by its accept or decline buttons. Accepting writes a flag to the "LuckyPrivacy"
 * preferences, opens LauncherActivity and finishes. Declining finishes without writing the flag,
 * so the next launch shows a new dialog. The two links in its message open PrivacyActivity with a
 * page type.
 */
package com.ixbebex.attendance.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ixbebex.attendance.record.activity.LauncherActivity;
import com.ixbebex.attendance.record.activity.PrivacyActivity;
import com.ixbebex.attendance.record.activity.StartActivity;
import com.ixbebex.attendance.record.view.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: first launch, the privacy dialog and its consent. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * The latest dialog must be a showing PrivacyDialog; otherwise the test fails here.
     */
    private static Dialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static boolean consentStored(Activity activity) {
        // The "first" flag defaults to true, so consent counts as stored only once it reads false.
        return !activity.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true);
    }

    @Test
    public void acceptOpensLauncherAndLaterLaunchesSkipTheDialog() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = privacyDialog();
        // Peeking leaves the queue of started activities untouched.
        assertNull("nothing opens before the user decides", shadowOf(start).peekNextStartedActivity());

        dialog.findViewById(R.id.iv_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(consentStored(start));
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // The next launch goes straight on to the launcher, no dialog.
        Activity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // No new dialog was shown on the second launch: the latest is still the first one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void declineClosesWithoutConsentSoTheDialogReturns() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = privacyDialog();
        assertFalse("only the buttons close it", shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.iv_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(start.isFinishing());
        // Declining starts no activity at all.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(consentStored(start));

        Activity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog second = privacyDialog();
        // A distinct dialog instance shows, because no consent was stored.
        assertNotSame(dialog, second);
        assertFalse(again.isFinishing());
    }

    @Test
    public void dialogLinksOpenThePolicyPages() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TextView message = privacyDialog().findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The message carries exactly two clickable spans, first the user agreement and then the
        // privacy policy.
        assertEquals(2, links.length);
        // The links cover 《用户协议》 (page type 1) and 《隐私政策》 (page type 0), as PrivacyActivity titles them.
        String[] labels = {"用户协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            assertEquals(labels[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(message);
            Intent opened = shadowOf(start).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), opened.getComponent().getClassName());
            // The first link passes type 1 and the second type 0, which 1 - i yields.
            assertEquals(labels[i], 1 - i, opened.getIntExtra("type", -1));
        }
        assertFalse("a link keeps the dialog open and decides nothing", start.isFinishing());
    }
}
