/*
 * Turns the CONTENT extra into a square QR code image and lets the user share it through the
 * bShare library. onCreate reads the SUB and CONTENT extras, sets up the share configuration and
 * the share item, then encodes the content to a bitmap. That bitmap is both shown on screen and
 * attached to the share item as JPEG bytes. The OK button opens the share list, whose callbacks
 * reach GenerateHandler, which posts codes 1, 2 or 3 to handler. handler shows a toast for each
 * code, and for any code other than 1 or 2 it also clears the saved credentials of five platforms.
 */
package com.solrevik.zxing.android.createQR;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevik.zxing.android.R;
import com.bshare.BShare;
import com.bshare.core.BSShareItem;
import com.bshare.core.Config;
import com.bshare.core.DefaultHandler;
import com.bshare.core.PlatformType;
import com.bshare.core.ShareResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class GenerateActivity extends Activity {
    private BSShareItem shareItem;
    Bitmap bitmap = null;

    /**
     * Message codes: 1 means the share succeeded, 2 means it failed, and anything else, which is 3
     * from onVerifyError, means verification failed.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String text;
            if (msg.what == 1) {
                text = "分享成功！";
            } else if (msg.what == 2) {
                text = "分享失败！可能是重复分享或者字数过多等原因，请稍后重试！";
            } else {
                // 验证出错：清除各平台的授权信息
                text = "分享出错，请重新尝试！";
                BShare.removeCredential(GenerateActivity.this, PlatformType.RENREN);
                BShare.removeCredential(GenerateActivity.this, PlatformType.KAIXIN);
                BShare.removeCredential(GenerateActivity.this, PlatformType.SINAMINIBLOG);
                BShare.removeCredential(GenerateActivity.this, PlatformType.SOHUMINIBLOG);
                BShare.removeCredential(GenerateActivity.this, PlatformType.QQMB);

            }
            Toast.makeText(GenerateActivity.this, text, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generate);
        TextView titleView = (TextView) findViewById(R.id.base_title_tv);
        titleView.setText("二维码详情");
        ImageButton backBtn = (ImageButton) findViewById(R.id.base_title_back);
        backBtn.setOnClickListener(listener);
        ImageButton okBtn = (ImageButton) findViewById(R.id.base_title_ok);
        okBtn.setVisibility(View.VISIBLE);
        okBtn.setBackgroundResource(R.drawable.navbar_button_action);
        okBtn.setOnClickListener(listener);
        TextView content = (TextView) findViewById(R.id.generate_content);
        ImageView imageView = (ImageView) this.findViewById(R.id.showimage);
        // The extras are used without a null check, so the starting intent must carry a bundle
        // with SUB and CONTENT.
        Bundle bundle = getIntent().getExtras();

        String sub = bundle.getString("SUB");
        String contentStr = bundle.getString("CONTENT");

        content.setText(contentStr);
        content.setBackgroundResource(R.drawable.list_corner_round);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Height is set to the width, which gives a square code as wide as the screen; for
        // example, a 720 px wide display gives a 720×720 bitmap.
        int height = width;


        // These global settings are applied before the share list can be opened, which only
        // happens later from the OK button.
        Config.configObject().setShouldDisplayMore(false);
        Config.configObject().setAutoCloseShareList(true);

        Config.configObject().setSinaAppkey("YOUR_SINA_APP_KEY");
        Config.configObject().setSinaAppSecret("YOUR_SINA_APP_SECRET");

        BShare.allowVerify(false);
        // The share item is created before encoding so that setImg below has a target; sub is
        // inserted into the share message text.
        shareItem = new BSShareItem(PlatformType.SOHUMINIBLOG, "YesQR", "快来看看我分享的&" + sub + "二维码&吧 ! http://static.apk.hiapk.com/html/2012/05/581581.html", "http://static.apk.hiapk.com/html/2012/05/581581.html");
        try {
            // A WriterException from encoding is reported to the user as the content being too
            // long, and no image is attached.
            bitmap = generateQRManager.encodeAsBitmap(contentStr, BarcodeFormat.QR_CODE, width, height);
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            // The image is compressed as JPEG at quality 100, and the resulting bytes become the
            // share item's image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bs);
            bs.flush();

            shareItem.setImg(bs.toByteArray());
        } catch (WriterException e) {
            e.printStackTrace();
            Toast.makeText(this, "内容过长，无法生成二维码！", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If encoding threw, bitmap is still null here, so the image view is left empty.
        imageView.setImageBitmap(bitmap);
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves both title buttons, and it tells them apart by view id.
            if (v.getId() == R.id.base_title_back) {
                GenerateActivity.this.finish();
            }
            if (v.getId() == R.id.base_title_ok) {
                BShare.showShareList(GenerateActivity.this, shareItem, new GenerateHandler(handler));
            }
        }
    };


    /**
     * Converts bShare callbacks into messages for handler, so the toasts and credential clearing
     * run on the looper of the thread that created handler as an activity field.
     */
    private class GenerateHandler extends DefaultHandler {
        private final Handler handler;

        public GenerateHandler(Handler handler) {
            super();
            this.handler = handler;
        }

        @Override
        public void onShareComplete(PlatformType shareTarget, ShareResult result) {
            // The success flag picks code 1 or 2, and result rides along as the message's obj,
            // though handleMessage never reads it.
            final Message msg = handler.obtainMessage(result.isSuccess() ? 1 : 2, result);
            handler.sendMessage(msg);
        }

        @Override
        public void onVerifyError(PlatformType shareTarget) {
            // Code 3 falls into handleMessage's else branch, which clears credentials.
            handler.sendEmptyMessage(3);
        }
    }
}
