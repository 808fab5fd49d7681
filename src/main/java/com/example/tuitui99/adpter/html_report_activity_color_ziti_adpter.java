/*
 * Fills the style dialog's grid cells from each map's "color" value. typeID picks a color swatch
 * or a text label, and a new cell is inflated on every call, so recycled cells are never reused.
 */
package com.example.tuitui99.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.tuitui99.R;
import com.example.tuitui99.configs.config_oftenFunction;

import java.util.List;
import java.util.Map;

/**
 * Cells of the style dialog: typeID 1 shows each "color" value as a swatch, 2 shows it as a size
 * label such as "16PX".
 */
public class html_report_activity_color_ziti_adpter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> mData;
	private int typeID;

	public html_report_activity_color_ziti_adpter(Context context,
			List<Map<String, Object>> mData, GridView gridView, int typeID) {
		this.context = context;
		this.mData = mData;
		this.typeID = typeID;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every map must hold a non-null "color" entry, since toString is called on it.
		String value = mData.get(position).get("color").toString();
		if (typeID == 1) {
			convertView = View.inflate(context, R.layout.html_report_activity_color_item, null);
			// OR with 0xFF000000 forces the alpha byte to FF, so 0x00336699 draws as opaque
			// 0xFF336699; the fallback 0xFFFFFFFF stays opaque white.
			convertView.findViewById(R.id.color).setBackgroundColor(
					config_oftenFunction.convertValueToInt(value, 0xFFFFFFFF) | 0xFF000000);
		} else {
			convertView = View.inflate(context, R.layout.html_report_activity_ziti_item, null);
			((TextView) convertView.findViewById(R.id.color)).setText(value);
		}
		return convertView;
	}
}
