/*
 * Opens GenerateActivity with content, subject and display text. It checks that the text is shown
 * and that the code image is a square exactly as wide as the screen and decodes back to the same
 * content with ZXing's reader. It also checks that picking the first share platform ends with the
 * failure toast, which the share stub always reports.
 */
package com.solrevik.zxing.android.createQR;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solrevik.zxing.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The code of CONTENT is shown screen-wide and scans back; sharing ends in the result toast. */
@RunWith(RobolectricTestRunner.class)
public class GenerateActivityTest {

    @Test
    public void showsScannableCodeAndSharesThroughTheList() throws Exception {
        // The content mixes Chinese and ASCII characters, so decoding it back also checks that the
        // non-ASCII characters survive encoding.
        String content = "扫描 hello";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateActivity.class)
                .putExtra("CONTENT", content).putExtra("SUB", "文本").putExtra("STR", content);
        GenerateActivity activity = Robolectric.buildActivity(GenerateActivity.class, intent).setup().get();

        assertEquals(content, ((TextView) activity.findViewById(R.id.generate_content)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.showimage)).getDrawable()).getBitmap();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, code.getWidth());
        assertEquals(width, code.getHeight());
        int[] pixels = new int[width * width];
        // getPixels copies ARGB ints with a stride of width, the layout RGBLuminanceSource reads.
        // HybridBinarizer then turns them into black and white for the reader.
        code.getPixels(pixels, 0, width, 0, 0, width, width);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, width, pixels)));
        assertEquals(content, new QRCodeReader().decode(image).getText());

        activity.findViewById(R.id.base_title_ok).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).clickOnItem(0);
        // Idling the main looper runs any work the click queued before the latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("分享失败！可能是重复分享或者字数过多等原因，请稍后重试！", ShadowToast.getTextOfLatestToast());
    }
}
