/*
 * Stretches a ListView to the height of all its rows by changing only the height spec it measures
 * with.
 */
package com.solrevik.zxing.android.createQR;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that sits inside a ScrollView: it measures itself tall enough to show all its rows.
 */
public class CornerListView extends ListView {

	/**
	 * The two-argument constructor is the one layout inflation calls, so the view can be used in
	 * XML.
	 */
	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The width spec passes through unchanged; the shift keeps the size clear of the top two bits,
	 * where a MeasureSpec keeps its mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The ScrollView measures its child with an unbounded height, which a ListView answers
		// with one row; an AT_MOST bound as large as a spec holds makes it measure every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
