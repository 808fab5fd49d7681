/*
 * Binds client records into list rows showing a sex icon, intention type, name, phone, house type,
 * room layout, price range and follow-up status. Tapping the phone places a call and tapping the
 * message icon opens an SMS draft. Rows are recycled through a ViewHolder stored as the view tag,
 * so every bind resets each field and listener from clientArray at the given position. The
 * follow-up text comes from config_stringarray.GenJinType indexed by the record's status, and
 * timedatettrun formats the next follow-up time.
 */
package com.example.tuitui99.adpter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tuitui99.R;
import com.example.tuitui99.api.clientinfo;
import com.example.tuitui99.api.timedatettrun;
import com.example.tuitui99.configs.config_stringarray;

import java.util.ArrayList;

public class html_postclientele_activity_show_list_Adapter extends BaseAdapter{
	private  Context mContext;  
	private  ArrayList<clientinfo> clientArray;
	public html_postclientele_activity_show_list_Adapter(Context c,
			ArrayList<clientinfo> mData)
	{
	mContext=c;
	clientArray=mData;
	}
	@Override
	public int getCount() {
		return clientArray.size();
	}

	@Override
	public Object getItem(int position) {

		// Always null, so callers read records from the list they passed in, not through the
		// adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		ViewHolder viewHolder;
		// A fresh row inflates the layout once and caches its child views, and recycled rows reuse
		// the cached holder.
		if(view==null)
		{
		view=LayoutInflater.from(mContext).
		inflate(R.layout.html_postclientele_activity_show_keyuan_list_item, null);
		viewHolder=new ViewHolder();
		viewHolder.sex=(ImageView) view.findViewById(R.id.html_postclientele_activity_show_keyuan_list_item_sex);
		viewHolder.intenttype=(TextView) view.findViewById(R.id.html_postclientele_activity_show_keyuan_list_item_intenttype);
		viewHolder.name=(TextView) view.findViewById(R.id.html_postclientele_activity_show_keyuan_list_item_name);
		viewHolder.msg=(ImageView) view.findViewById(R.id.html_postclientele_activity_show_keyuan_list_item_msg);
		viewHolder.phone=(TextView) view.findViewById(R.id.html_postclientele_activity_show_keyuan_list_item_phone);
		viewHolder.genjstates=(TextView) view.findViewById(R.id.html_postclientele_activity_show_keyuan_list_item_genjstates);
		
		viewHolder.housetype=(TextView) view.findViewById(R.id.html_postclientele_activity_show_keyuan_list_item_housetype);
		viewHolder.huxing=(TextView) view.findViewById(R.id.html_postclientele_activity_show_keyuan_list_item_huxing);
		viewHolder.price=(TextView) view.findViewById(R.id.html_postclientele_activity_show_keyuan_list_item_price);
		
		view.setTag(viewHolder);
		}
		else
		{
		viewHolder=(ViewHolder) view.getTag();	
		}
		
		// Listeners are replaced on every bind, so a recycled row dials the phone of the position
		// it now shows, not the one it was created for.
		viewHolder.phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	    		Uri uri =Uri.parse("tel:"+clientArray.get(position).getPhone());  	
				// ACTION_CALL dials at once rather than opening the dialer, which needs the
				// call-phone permission on the device.
				Intent it=new Intent(Intent.ACTION_CALL, uri);
				mContext.startActivity(it);
			}
		});
		
		viewHolder.msg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	    		Uri uri =Uri.parse("smsto:"+clientArray.get(position).getPhone());  	
				Intent it=new Intent(Intent.ACTION_SENDTO, uri);
				mContext.startActivity(it);
			}
		});
		
		// Sex must be a numeric string. 1 gives the boy icon, any other number gives the girl
		// icon, and a non-number throws NumberFormatException.
		if(Integer.parseInt(clientArray.get(position).getSex())==1)
		{
		viewHolder.sex.setImageResource(R.drawable.ren_boy);
		}
		else
		{
		viewHolder.sex.setImageResource(R.drawable.ren_girl);
		}
		viewHolder.intenttype.setText(clientArray.get(position).getIntenttionType());
		viewHolder.name.setText(clientArray.get(position).getName());
		viewHolder.phone.setText(clientArray.get(position).getPhone());
		
		viewHolder.housetype.setText(clientArray.get(position).getHouseType());
		
		// Builds text such as "3室2厅1卫" from room counts 3, 2 and 1.
		viewHolder.huxing.setText(new StringBuilder().append(clientArray.get(position).getRoomS()).append("室")
				.append(clientArray.get(position).getRoomT()).append("厅")
				.append(clientArray.get(position).getRoomW()).append("卫").toString());
		
		
		// An intention type containing 租 is treated as a rental with the range in 元, and anything
		// else as a sale in 万元, e.g. "售价：100~150万元".
		if(clientArray.get(position).getIntenttionType().contains("租"))
		viewHolder.price.setText("租金："+clientArray.get(position).getPriceMin()+"~"+clientArray.get(position).getPriceMax()+"元");
		else
		viewHolder.price.setText("售价："+clientArray.get(position).getPriceMin()+"~"+clientArray.get(position).getPriceMax()+"万元");
		
		// Runs after the range is set, so a missing min or max overwrites the range with 议价.
		if(TextUtils.isEmpty(clientArray.get(position).getPriceMin())
		||TextUtils.isEmpty(clientArray.get(position).getPriceMax()))
		viewHolder.price.setText("议价");
		
		
		// Status "1" shows the label followed by the formatted next follow-up time. Any other
		// status is parsed as an index into GenJinType, so it must be numeric and within the
		// array's bounds.
		if(clientArray.get(position).getFlollowStatus().equalsIgnoreCase("1"))
		{
			String genjintype=config_stringarray.GenJinType[1];
			viewHolder.genjstates.setText(genjintype+":"+timedatettrun.getStrTime(clientArray.get(position).getNextFlollowTime()));
		}
		else
	    {
			String genjintype=config_stringarray.GenJinType[Integer.valueOf(clientArray.get(position).getFlollowStatus())];
			viewHolder.genjstates.setText(genjintype);
	    }


	return view;
	}
	
	/**
	 * Caches one row's child views so findViewById runs only when the row is first inflated.
	 */
	static class ViewHolder{
		public ImageView sex;
		public TextView intenttype;
		public TextView name;
		public TextView phone;
		public TextView genjstates;
		 public ImageView msg;
		public TextView housetype;
		public TextView huxing;
		public TextView price;

		
	}

}
