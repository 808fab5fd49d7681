/*
 * Fills a grid cell for each map with the text under its "CON" key, reusing recycled cells. Of the
 * constructor arguments, only the context and the list are kept.
 */
package com.example.tuitui99.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.tuitui99.R;

import java.util.List;
import java.util.Map;

/**
 * One cell per generated title or text, shown from the "CON" key. A null list (no templates)
 * shows an empty grid.
 */
public class html_report_activity_biaoti_neirong_dialog_adpter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> mData;

	public html_report_activity_biaoti_neirong_dialog_adpter(Context context,
			List<Map<String, Object>> mData, GridView gridView, int typeID) {
		this.context = context;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		// With a null list the count is 0, so getItem and getView are never reached.
		return mData == null ? 0 : mData.size();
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
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.html_report_activity_biaoti_neirong_dialog_item, null);
		}
		// A missing key shows empty text; any other value is shown through toString, so numbers
		// appear as digits.
		Object con = mData.get(position).get("CON");
		((TextView) convertView.findViewById(R.id.CON)).setText(con == null ? "" : con.toString());
		return convertView;
	}
}
