/*
 * Shows a menu of ten kinds of QR code content and opens the content editor for whichever one the
 * user taps. The labels in list and the icons in images are filled in the same order and handed to
 * SettingMainItemAdapter, so index i of both lists describes list row i. A tap's row position is
 * mapped to a short TYPE string that is passed to contentActivity. A banner ad is pinned to the
 * bottom of the base layout and destroyed with the activity, and the title-bar back button closes
 * the screen.
 */
package com.solrevik.zxing.android.createQR;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrevik.zxing.android.R;
import com.solrevik.zxing.android.settingmain.SettingMainItemAdapter;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class CreateListActivity extends Activity {
    RelativeLayout rl;
    private AdView adView;

    /**
     * list and images are parallel lists, and their order also matches the case numbers in
     * listener's switch, so adding or reordering a content type means changing all three together.
     */
    List<String> list = new ArrayList<String>();
    List<Integer> images = new ArrayList<Integer>();
    ScrollView sv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_base_layout);
        rl = (RelativeLayout) findViewById(R.id.qr_base_rl);


        //Admob
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        // The banner is added in code after setContentView, so rl must already be found; the
        // ALIGN_PARENT_BOTTOM rule pins it under the layout's other children.
        RelativeLayout.LayoutParams layparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl.addView(adView, layparams);
        adView.loadAd(new AdRequest());

        sv = (ScrollView) findViewById(R.id.cornerlist_scroll);

        ImageButton backbtn = (ImageButton) findViewById(R.id.base_title_back);
        // The back button is given the close drawable, and click_listener simply finishes this
        // activity.
        backbtn.setBackgroundResource(R.drawable.navbar_button_close);
        backbtn.setOnClickListener(click_listener);
        TextView tv = (TextView) findViewById(R.id.base_title_tv);
        tv.setText("生成二维码");

        list.add("文本内容");
        list.add("网址");
        list.add("电话号码");
        list.add("短信");
        list.add("二维码名片／通讯录");
        list.add("电子邮件");
        list.add("地图坐标");
        list.add("wifi网络设置");
        list.add("新浪微博");
        list.add("剪贴板内容");

        images.add(R.drawable.qrgen_text);
        images.add(R.drawable.qrgen_link);
        images.add(R.drawable.qrgen_phone);
        images.add(R.drawable.qrgen_sms);
        images.add(R.drawable.qrgen_card);
        images.add(R.drawable.qrgen_email);
        images.add(R.drawable.qrgen_mappin);
        images.add(R.drawable.qrgen_wifi);
        images.add(R.drawable.qrgen_weibo);
        images.add(R.drawable.qrgen_copy);

        CornerListView lv = (CornerListView) findViewById(R.id.cornerlist);

        // The adapter takes the icon list and the label list separately and pairs them by index,
        // so both must have the same length.
        SettingMainItemAdapter adapter = new SettingMainItemAdapter(this, images, list);

        lv.setAdapter(adapter);

        lv.setOnItemClickListener(listener);
        // Posting defers the scroll until the rest of onCreate has run and the list has been laid
        // out, so the scroll view opens at its top.
        sv.post(new Runnable() {
            @Override
            public void run() {
                sv.scrollTo(0, 0);
            }
        });
    }

    View.OnClickListener click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CreateListActivity.this.finish();
        }
    };


    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Every row builds the same explicit intent to contentActivity, and only the TYPE
            // extra differs; for example, position 4 sends "cards".
            Intent intent = new Intent();
            intent.setClass(CreateListActivity.this, contentActivity.class);
            // Any position outside 0..9 falls through to default, and contentActivity starts
            // with no TYPE extra.
            switch (position) {
                //文本内容
                case 0:
                    intent.putExtra("TYPE", "txt");
                    break;
                //网址
                case 1:
                    intent.putExtra("TYPE", "uri");
                    break;
                //电话号码
                case 2:
                    intent.putExtra("TYPE", "tel");
                    break;
                //短信
                case 3:
                    intent.putExtra("TYPE", "sms");
                    break;
                //名片
                case 4:
                    intent.putExtra("TYPE", "cards");
                    break;
                //email
                case 5:
                    intent.putExtra("TYPE", "email");
                    break;
                //地图坐标
                case 6:
                    intent.putExtra("TYPE", "geo");
                    break;
                //wifi网络设置
                case 7:
                    intent.putExtra("TYPE", "wifi");
                    break;
                //新浪微博
                case 8:
                    intent.putExtra("TYPE", "weibo");
                    break;
                //剪贴板内容
                case 9:
                    intent.putExtra("TYPE", "copy");
                    break;
                default:
                    break;
            }
            // The activity is started for every tap, including the default branch.
            startActivity(intent);
        }
    };

    @Override
    protected void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
