/*
 * Drives the QR creation flow from the type list to the code screen. The list must show one row
 * per TYPES entry, in order, and each row click must start the form with that TYPE. form() builds
 * and sets up each form, so a crash in any type's layout fails the test. The done button must
 * refuse an empty form, build the three payload strings for a filled phone form and fill the
 * clipboard form from the clipboard.
 */
package com.solrevik.zxing.android.createQR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevik.zxing.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The list of types opens each form; done checks the input and opens the code. */
@RunWith(RobolectricTestRunner.class)
public class CreateFlowTest {
    /**
     * These are the TYPE extras expected from the list rows, in row order. Index 4, cards, is the
     * contact form whose eight fields are checked afterwards.
     */
    private static final String[] TYPES = { "txt", "uri", "tel", "sms", "cards", "email", "geo", "wifi", "weibo", "copy" };

    private static contentActivity form(Intent intent) {
        return Robolectric.buildActivity(contentActivity.class, intent).setup().get();
    }

    @Test
    public void everyRowShowsAndOpensItsForm() {
        CreateListActivity list = Robolectric.buildActivity(CreateListActivity.class).setup().get();
        CornerListView rows = list.findViewById(R.id.cornerlist);
        // Runs pending main-looper tasks first, so the adapter's rows are laid out before the
        // children are counted.
        ShadowLooper.idleMainLooper();
        assertEquals("all rows are laid out inside the scroll view", TYPES.length, rows.getChildCount());
        for (int i = 0; i < TYPES.length; i++) {
            // Position and id are both the row index, so the list's click listener sees the same
            // index whichever one it reads.
            rows.performItemClick(rows.getChildAt(i), i, i);
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertEquals(TYPES[i], intent.getStringExtra("TYPE"));
            form(intent);
        }
        rows.performItemClick(rows.getChildAt(4), 4, 4);
        LinearLayout fields = form(shadowOf(list).getNextStartedActivity()).findViewById(R.id.linearlayoutctt);
        assertEquals(8, fields.getChildCount());
        assertEquals(R.id.linearlayoutname, fields.getChildAt(0).getId());
        assertEquals(R.id.linearlayoutcomments, fields.getChildAt(7).getId());
    }

    @Test
    public void doneNeedsInputThenOpensTheCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), contentActivity.class).putExtra("TYPE", "tel");
        contentActivity activity = form(intent);
        activity.findViewById(R.id.base_title_ok).performClick();
        // With the field empty, done must show the fill-in toast and start nothing.
        assertEquals("请填写相应信息！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.etxt_tel)).setText("10086");
        activity.findViewById(R.id.base_title_ok).performClick();
        Intent generate = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenerateActivity.class.getName(), generate.getComponent().getClassName());
        // For 10086 the form must produce three strings: the labelled text for display, the tel:
        // URI that the code encodes, and the number followed by the type's name.
        assertEquals("电话：10086", generate.getStringExtra("STR"));
        assertEquals("tel:10086", generate.getStringExtra("CONTENT"));
        assertEquals("10086电话", generate.getStringExtra("SUB"));
        // Every message the FlurryAgent stub logged is checked, so an event that carried the typed
        // number would fail the test here.
        for (ShadowLog.LogItem sent : ShadowLog.getLogsForTag("FlurryAgent")) {
            assertFalse("the code's content stays out of analytics", sent.msg.contains("10086"));
        }
    }

    @Test
    public void clipboardFormStartsWithTheClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is filled before the form is built, because the form is expected to read
        // it while it is being set up.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "copied text"));
        contentActivity activity = form(new Intent().putExtra("TYPE", "copy"));
        assertEquals("copied text", ((TextView) activity.findViewById(R.id.etxt_url)).getText().toString());
        activity.findViewById(R.id.base_title_ok).performClick();
        assertEquals("copied text", shadowOf(activity).getNextStartedActivity().getStringExtra("CONTENT"));
    }
}
