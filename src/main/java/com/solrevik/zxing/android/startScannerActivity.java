/*
 * Start screen that opens the scanner, the scan history or the create-list screen from three
 * buttons, shows a banner ad pinned to the bottom and shows how many scans are stored. A Flurry
 * session starts in onCreate and ends in onStop, and each button logs its own event before
 * launching its screen. The scan count is read from HistoryManager in onResume rather than
 * onCreate.
 */
package com.solrevik.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrevik.zxing.android.createQR.CreateListActivity;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.history.HistoryActivity;
import com.google.zxing.client.android.history.HistoryManager;

import org.OpenUDID.OpenUDID_manager;

public class startScannerActivity extends Activity {

	HistoryManager historyManager;

	private AdView adView;
	private TextView count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.startscanner);
		// Kept as a field because onResume reads the stored scan count from it each time the
		// screen returns.
		historyManager = new HistoryManager(startScannerActivity.this);

		OpenUDID_manager.sync(getApplicationContext());

		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
		FlurryAgent.logEvent("Event name :SrcMarket-mumayi");
		RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.startrelative);
		count = (TextView)findViewById(R.id.start_scanner_count);
		adView = new AdView(this, AdSize.BANNER, "ADMOB_PUBLISHER_ID");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The ad view is built in code and added to the startrelative container at full width and
		// its own height, with ALIGN_PARENT_BOTTOM keeping it at the bottom edge.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView.setLayoutParams(params);
		adContainer.addView(adView);

		adView.loadAd(new AdRequest());

		Button btn = (Button) findViewById(R.id.startscanner);
		btn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("Event name :ScanPressed");
				Intent intent = new Intent();
				intent.setClass(startScannerActivity.this,
						CaptureActivity.class);
				startActivity(intent);

			}
		});

		Button hisBtn = (Button) findViewById(R.id.record_button);
		hisBtn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("Event name :Btn_History_Pressed");

				Intent intent = new Intent(Intent.ACTION_VIEW);
				// With this flag, the history screen is removed from the task when the task is
				// reset, so a later relaunch returns here instead of to the history list.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				intent.setClassName(startScannerActivity.this,
						HistoryActivity.class.getName());
				startActivity(intent);

			}
		});

		Button creBtn = (Button) findViewById(R.id.setting_button);
		creBtn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("Event name :Btn_Create_Pressed");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

				intent.setClass(startScannerActivity.this,
						CreateListActivity.class);
				startActivity(intent);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so scans made in CaptureActivity are counted as soon as the user
		// comes back to this screen.
		count.setText("您已成功扫描"+historyManager.getHistoryCount()+"次");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		// adView is only assigned partway through onCreate, so the null check avoids a crash if
		// onCreate stopped before that point.
		if (null != adView)
			adView.destroy();
		super.onDestroy();
	}
}
