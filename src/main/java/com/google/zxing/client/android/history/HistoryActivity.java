/*
 * Shows the saved scans in a list and opens the tapped one's result screen. The adapter is built
 * from HistoryManager.buildHistoryItems on each resume. A tap passes the row's position to
 * buildResultIntent, which runs the same newest-first query again, so a list row and a history
 * position name the same scan.
 */
package com.google.zxing.client.android.history;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.solrevik.zxing.android.R;

/**
 * Lists the past scans, newest first; a tap opens the scan's result screen.
 */
public final class HistoryActivity extends Activity {
	private HistoryManager historyManager;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_main);
		historyManager = new HistoryManager(this);
		((TextView) findViewById(R.id.base_title_tv)).setText("历史记录");
		// The title bar's back control closes the screen.
		findViewById(R.id.base_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.history_tab_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position counts from the newest scan, matching the adapter's order.
				startActivity(historyManager.buildResultIntent(position));
			}
		});
	}

	/** Read again on every resume, so a scan made meanwhile shows. */
	@Override
	protected void onResume() {
		super.onResume();
		listView.setAdapter(new ArrayAdapter<Result>(this, R.layout.history_list_item, historyManager.buildHistoryItems()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused, and only its two texts are replaced.
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.history_list_item, parent, false);
				// The title is the scan text; the time uses the device's medium date and time
				// style.
				Result item = getItem(position);
				((TextView) row.findViewById(R.id.history_title)).setText(item.getText());
				((TextView) row.findViewById(R.id.history_time)).setText(HistoryManager.formatTime(item.getTimestamp()));
				return row;
			}
		});
	}
}
