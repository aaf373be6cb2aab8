/*
 * Finds the app's launcher activity the way a home screen does, starts it and prints every text in
 * its view tree. It then checks the scan counter before and after one item is added to the
 * history, and checks which screen each of the three buttons starts. The counter is expected to
 * change only after a pause and resume, so the screen must reload the count on resume.
 */
package com.solrevik.zxing.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.history.HistoryActivity;
import com.google.zxing.client.android.history.HistoryManager;
import com.solrevik.zxing.android.createQR.CreateListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start screen, started as the launcher starts the app; it prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void launcherShowsScanCountAndOpensEachScreen() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the MAIN/LAUNCHER intent follows whichever activity the manifest marks for the
        // launcher. If nothing matches, info is null and the next line throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The class is known only at run time, so it is loaded by reflection and cast unchecked.
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(info.activityInfo.name), launch).setup();
        Activity activity = controller.get();
        print(activity.getWindow().getDecorView());

        TextView count = activity.findViewById(R.id.start_scanner_count);
        assertEquals("您已成功扫描0次", count.getText().toString());
        new HistoryManager(activity).addHistoryItem(new Result("a", null, null, BarcodeFormat.QR_CODE, 1L));
        // The count is expected to update only after the screen resumes, so pausing and resuming
        // here is like leaving the screen and coming back.
        controller.pause().resume();
        assertEquals("您已成功扫描1次", count.getText().toString());

        assertOpens(activity, R.id.startscanner, CaptureActivity.class);
        assertOpens(activity, R.id.record_button, HistoryActivity.class);
        assertOpens(activity, R.id.setting_button, CreateListActivity.class);
    }

    private static void assertOpens(Activity activity, int buttonId, Class<?> target) {
        activity.findViewById(buttonId).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what the
        // latest click started. If nothing was started, the call returns null and this line throws
        // a NullPointerException instead of failing the assertion with a message.
        assertEquals(target.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Prints each text on the screen: the start command's output. */
    private static void print(View view) {
        // Only TextViews, which include buttons and edit fields, are printed; every ViewGroup is
        // walked depth-first, so texts appear in layout order.
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
