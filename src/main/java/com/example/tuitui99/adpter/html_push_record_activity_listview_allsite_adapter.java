/*
 * Fills one row per pushRecordInfo with a logo and a count, and keeps each row's views in a
 * ViewHolder stored in the row's tag. The logo is looked up by the record's SID, first in the app
 * assets and then on the SD card.
 */
package com.example.tuitui99.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tuitui99.R;
import com.example.tuitui99.api.pushRecordInfo;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One row per site: the site's logo and the number of its push records.
 */
public class html_push_record_activity_listview_allsite_adapter extends BaseAdapter{

	private  Context mContext;  
	private  ArrayList<pushRecordInfo> pushRecordArray;

	public html_push_record_activity_listview_allsite_adapter(Context c,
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
		// A new row is inflated and its views are looked up once; a recycled row gets them back
		// from its tag.
		if(view==null)
		{
		view=LayoutInflater.from(mContext).
		inflate(R.layout.html_push_record_activity_listview_allsite_item, null);
		viewHolder=new ViewHolder();
		viewHolder.logo=(ImageView) view.findViewById(R.id.html_push_record_activity_listview_allsite_item_logo);
		viewHolder.number=(TextView) view.findViewById(R.id.html_push_record_activity_listview_allsite_item_number);
		view.setTag(viewHolder);
		}
		else
		{
		viewHolder=(ViewHolder) view.getTag();	
		}
		
		// This guard keeps a position past the end of the list from throwing, leaving such a row
		// untouched.
		if(position<pushRecordArray.size())
		{
			// 网站logo：先找assets，再找sd卡的logopic
			int SID=pushRecordArray.get(position).getSID();
			Bitmap bm=null;
			try {
				// For SID 12, this tries assets websitelogo/12.jpg, and if opening it throws
				// IOException it tries /mnt/sdcard/tuitui99/logopic/12.jpg.
				bm=BitmapFactory.decodeStream(mContext.getAssets().open("websitelogo/"+SID+".jpg"));
			} catch (IOException e) {
				bm=BitmapFactory.decodeFile("/mnt/sdcard/tuitui99/logopic/"+SID+".jpg");
			}
			// When both lookups fail, bm is null and the logo is cleared, so a recycled row does
			// not keep another site's logo.
			viewHolder.logo.setImageBitmap(bm);
			viewHolder.number.setText(pushRecordArray.get(position).getTiaoshu());
		}
		return view;
	}

	static class ViewHolder{
		public ImageView logo;
		public TextView number;
	}

}
