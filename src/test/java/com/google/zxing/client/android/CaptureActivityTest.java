/*
 * Drives CaptureActivity under Robolectric with its shadow camera. One test feeds preview frames
 * by hand and checks that only a frame holding a code ends the scan, saves it and starts the
 * result screen. The other test denies the permission and checks that the scanner closes without a
 * camera.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.history.HistoryManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solrevik.zxing.android.resultscan.ResultScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A frame from the camera's preview is decoded, kept in history and opened. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    /**
     * These must equal the preview size the activity reads from the camera parameters, since
     * onPreviewFrame reads each frame at that size.
     */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    @Test
    public void decodedFrameIsSavedAndOpensResultScreen() throws Exception {
        // Granted before setup, so onResume opens the camera rather than prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();

        // 640 × 480 × 3 / 2 = 460,800 bytes, of which 307,200 are luminance and 153,600 chroma;
        // all black, the frame holds no code.
        shadowOf(activity.camera).invokePreviewCallback(new byte[WIDTH * HEIGHT * 3 / 2]);
        // Nothing was decoded, so nothing is started and the callback stays in place for the next
        // frame.
        assertNull("a blank frame decodes to nothing", shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.camera).invokePreviewCallback(nv21Frame("tel:+8610086"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultScanActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("tel:+8610086", started.getStringExtra("Result"));
        assertEquals("TEL", started.getStringExtra("type"));
        // The TEL case sends the bare number as its display text.
        assertEquals("+8610086", started.getStringExtra("displayContents"));
        // Position 0 is the newest scan, the one just saved; Collection is 0 because new rows are
        // not favourites.
        assertEquals(0, started.getIntExtra("Position", -1));
        assertEquals(0, started.getIntExtra("Collection", -1));
        // One row, because the blank frame added nothing; this also relies on each test starting
        // with an empty database.
        assertEquals(1, new HistoryManager(activity).getHistoryCount());
        // finish comes after the result screen is started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedCameraPermissionClosesScanner() {
        // No permission was granted here, so onResume asked for it instead of opening the camera.
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity activity = controller.get();
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(activity.camera);
        // Request code 1 matches the activity's own; a denied first result finishes the activity.
        activity.onRequestPermissionsResult(1, new String[] { Manifest.permission.CAMERA },
                new int[] { PackageManager.PERMISSION_DENIED });
        assertTrue(activity.isFinishing());
    }

    /** An NV21 frame: the QR code's luminance plane, then neutral chroma. */
    private static byte[] nv21Frame(String text) throws Exception {
        // The writer scales the code, with its quiet zone, to the whole frame.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, WIDTH, HEIGHT);
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                // Dark modules become luminance 0, and light ones 255.
                frame[y * WIDTH + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        // The decoder reads only the luminance plane that comes before this part.
        java.util.Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
        return frame;
    }
}
