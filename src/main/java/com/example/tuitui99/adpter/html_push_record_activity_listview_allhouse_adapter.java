/*
 * Binds push records into numbered rows showing a count, a title and a summary of area, price,
 * layout, floor and time. These rows have no site name and no checkbox. The ViewHolder is kept as
 * the view tag, and the title and content ids are shared with the other push-record row layout.
 */
package com.example.tuitui99.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.tuitui99.R;
import com.example.tuitui99.api.pushRecordInfo;

import java.util.ArrayList;

public class html_push_record_activity_listview_allhouse_adapter extends BaseAdapter{

	private  Context mContext;  
	private  ArrayList<pushRecordInfo> pushRecordArray;

	public html_push_record_activity_listview_allhouse_adapter(Context c,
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
		inflate(R.layout.html_push_record_activity_listview_allhouse_item, null);
		viewHolder=new ViewHolder();
		viewHolder.number=(TextView) view.findViewById(R.id.html_push_record_activity_listview_allhouse_item_number);
		// These ids carry the html_pusth prefix of the other push-record item and must also exist
		// in this row layout, or findViewById returns null.
		viewHolder.recordTitle=(TextView) view.findViewById(R.id.html_pusth_record_activity_listview_item_recordTitle);
		viewHolder.content=(TextView) view.findViewById(R.id.html_pusth_record_activity_listview_item_content);
		view.setTag(viewHolder);
		}
		else
		{
		viewHolder=(ViewHolder) view.getTag();	
		}
		
		// Positions past the end of the list are skipped, so the row keeps whatever it showed
		// before.
		if(position<pushRecordArray.size())
		{
			viewHolder.number.setText(pushRecordArray.get(position).getTiaoshu());
			viewHolder.recordTitle.setText(pushRecordArray.get(position).getRecordtitle());
			String price;
			// Sort "3" prices in 元 and any other sort in 万元, e.g. price 3500 with sort "3" gives
			// "3500元".
			if(pushRecordArray.get(position).getSort().equalsIgnoreCase("3"))
				price=pushRecordArray.get(position).getPrice()+"元";
			else
				price=pushRecordArray.get(position).getPrice()+"万元";
					
			
			// Example: area 89, price 120 with a sort other than "3", rooms 3/2/1, floor "5" and
			// time "t" give "89平米  120万元 3室2厅1卫 5 t".
			String content=pushRecordArray.get(position).getArea()+"平米  "
					+price+" "+
			pushRecordArray.get(position).getShi()+"室"+pushRecordArray.get(position).getTing()+"厅"+pushRecordArray.get(position).getWei()+"卫 "+pushRecordArray.get(position).getFloor()
			+" "+pushRecordArray.get(position).getTime();
					
			viewHolder.content.setText(content);

		}
		return view;
	}

	static class ViewHolder{
		public TextView recordTitle,content,number;
	}

}
