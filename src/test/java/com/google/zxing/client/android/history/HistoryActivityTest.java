/*
 * Saves two scans, opens HistoryActivity on them and checks three things: row 0 is the newer scan,
 * a tapped row opens ResultScanActivity with that scan's position, and pressing the favourite
 * control there changes the stored flag of that scan only.
 */
package com.google.zxing.client.android.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.solrevik.zxing.android.R;
import com.solrevik.zxing.android.resultscan.ResultScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The list shows the scans newest first, and a favourite set on the result screen stays set. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Test
    public void listOpensScanAndKeepsItsFavourite() {
        HistoryManager manager = new HistoryManager(RuntimeEnvironment.getApplication());
        manager.addHistoryItem(new Result("first scan", null, null, BarcodeFormat.QR_CODE, 1000L));
        manager.addHistoryItem(new Result("second scan", null, null, BarcodeFormat.QR_CODE, 2000L));
        // Built after the inserts, so its onResume reads both rows.
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.history_tab_list);
        // A ListView creates its child rows only when laid out, so getChildAt needs this measure
        // and layout.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView newest = list.getChildAt(0).findViewById(R.id.history_title);
        assertEquals("second scan", newest.getText().toString());
        assertEquals(2, list.getCount());

        Intent opened = openRow(activity, list, 1);
        assertEquals(ResultScanActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("first scan", opened.getStringExtra("Result"));
        // Row 1 is the older scan, and its intent carries that position.
        assertEquals(1, opened.getIntExtra("Position", -1));
        assertEquals(0, opened.getIntExtra("Collection", -1));

        ResultScanActivity result = Robolectric.buildActivity(ResultScanActivity.class, opened).setup().get();
        // The click on the result screen stores the flag for position 1; the list needs no resume,
        // since each tap queries again.
        result.findViewById(R.id.result_collections).performClick();
        assertEquals(1, openRow(activity, list, 1).getIntExtra("Collection", -1));
        // The newer scan keeps its flag of 0.
        assertEquals(0, openRow(activity, list, 0).getIntExtra("Collection", -1));
    }

    private static Intent openRow(HistoryActivity activity, ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        // Runs work posted to the main looper before the started intent is read;
        // getNextStartedActivity takes the next intent off the queue, so each call sees a new one.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }
}
