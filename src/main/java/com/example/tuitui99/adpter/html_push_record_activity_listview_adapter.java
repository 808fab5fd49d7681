/*
 * Binds push records into selectable rows, each with a checkbox, a title and a one-line summary of
 * site, area, price, layout, floor and time. Rows are recycled through a ViewHolder kept as the
 * view tag, and each bind resets all three views from pushRecordArray.
 */
package com.example.tuitui99.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.tuitui99.R;
import com.example.tuitui99.api.pushRecordInfo;

import java.util.ArrayList;

public class html_push_record_activity_listview_adapter extends BaseAdapter{
	private  Context mContext;  
	private  ArrayList<pushRecordInfo> pushRecordArray;

	public html_push_record_activity_listview_adapter(Context c,
			ArrayList<pushRecordInfo> mData)
	{
	mContext=c;
	pushRecordArray=mData;
	
	}
	@Override
	public int getCount() {
		return pushRecordArray.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if(view==null)
		{
		view=LayoutInflater.from(mContext).
		inflate(R.layout.html_pusth_record_activity_listview_item, null);
		viewHolder=new ViewHolder();
		viewHolder.cb=(CheckBox) view.findViewById(R.id.html_pusth_record_activity_listview_item_cb);
		viewHolder.recordTitle=(TextView) view.findViewById(R.id.html_pusth_record_activity_listview_item_recordTitle);
		viewHolder.content=(TextView) view.findViewById(R.id.html_pusth_record_activity_listview_item_content);
		view.setTag(viewHolder);
		}
		else
		{
		viewHolder=(ViewHolder) view.getTag();	
		}
		
		// Skips binding when the position is past the end of the list, which leaves the row's
		// previous contents in place.
		if(position<pushRecordArray.size())
		{
			
			// Set on every bind because a recycled row would otherwise keep the check state of the
			// record it showed before.
			viewHolder.cb.setChecked(pushRecordArray.get(position).getCheck());
			viewHolder.recordTitle.setText(pushRecordArray.get(position).getRecordtitle());
			String price;
			// Sort "3" prices in 元, and any other sort prices in 万元.
			if(pushRecordArray.get(position).getSort().equalsIgnoreCase("3"))
				price=pushRecordArray.get(position).getPrice()+"元";
			else
				price=pushRecordArray.get(position).getPrice()+"万元";
					
			
			// Example: site "A", area 89, price 120 with a sort other than "3", rooms 3/2/1, floor
			// "5" and time "t" give "A 89平米  120万元 3室2厅1卫 5 t".
			String content=pushRecordArray.get(position).getSitename()+" "+
					pushRecordArray.get(position).getArea()+"平米  "
					+price+" "+
			pushRecordArray.get(position).getShi()+"室"+pushRecordArray.get(position).getTing()+"厅"+pushRecordArray.get(position).getWei()+"卫 "+pushRecordArray.get(position).getFloor()
			+" "+pushRecordArray.get(position).getTime();
					
			viewHolder.content.setText(content);

		}
		return view;
	}

	static class ViewHolder{
		public TextView recordTitle,content;
		public CheckBox cb;
	}
}
