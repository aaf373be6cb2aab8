/*
 * Adapts two parallel lists, image resource ids and labels, into rows of the
 * settingmain_item_adapter layout, each with an icon and a text.
 */
package com.solrevik.zxing.android.settingmain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.zxing.android.R;

import java.util.List;

/**
 * One row per entry: images and list line up by position.
 */
public class SettingMainItemAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<Integer> images;
	/**
	 * list sets the row count, so images must have at least as many entries.
	 */
	private final List<String> list;

	public SettingMainItemAdapter(Context context, List<Integer> images, List<String> list) {
		this.inflater = LayoutInflater.from(context);
		this.images = images;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and both its image and its text are set again, so nothing of
		// the old row remains.
		View row = convertView != null ? convertView
				: inflater.inflate(R.layout.settingmain_item_adapter, parent, false);
		((ImageView) row.findViewById(R.id.setting_main_iv)).setImageResource(images.get(position));
		((TextView) row.findViewById(R.id.setting_main_tv)).setText(list.get(position));
		return row;
	}
}
