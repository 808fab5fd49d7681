/*
 * Shows an 18-image grid picker and returns the tapped position to the calling activity. onCreate
 * reads the current selection from the launching intent into mIndex, then installs an ImageAdapter
 * whose getView highlights the cell at mIndex. A tap on a cell returns that position with
 * RESULT_OK and finishes, while the back button finishes without setting a result.
 */
package com.example.tuitui99;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivitySubline extends Activity {
	GridView mGridView;
	/**
	 * Extra key used both to read the incoming selection and to return the chosen position.
	 */
	public static String INTENT_DATA = "image_index";
	private int mIndex = 0;//当前已选中的位置
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subline);
		
		Intent it=getIntent();
		// Without the extra, mIndex stays 0, so the first cell is highlighted.
		mIndex=it.getIntExtra( INTENT_DATA, mIndex);

		mGridView = (GridView) findViewById(R.id.gridview_subline);
		mGridView.setAdapter(new ImageAdapter(this));
		
		
		TextView backbtn = (TextView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	public class ImageAdapter extends BaseAdapter {

		private Integer[] mThumbIds;
		private Context mContext;

		public ImageAdapter(Context c) {
			// Array positions are the values returned to the caller, so reordering entries changes
			// what a returned index means; for example, a returned 6 means bedroom_1.
			mThumbIds = new Integer[18];
			mThumbIds[0]=R.drawable.no_subline;
			
			mThumbIds[1]=R.drawable.livingroom_1;
			mThumbIds[2]=R.drawable.livingroom_2;
			mThumbIds[3]=R.drawable.livingroom_3;
			mThumbIds[4]=R.drawable.livingroom_4;
			mThumbIds[5]=R.drawable.livingroom_5;
			
			mThumbIds[6]=R.drawable.bedroom_1;
			mThumbIds[7]=R.drawable.bedroom_2;
			mThumbIds[8]=R.drawable.bedroom_3;
			mThumbIds[9]=R.drawable.bedroom_4;
			
			mThumbIds[10]=R.drawable.kitchen_1;
			mThumbIds[11]=R.drawable.kitchen_2;
			mThumbIds[12]=R.drawable.kitchen_3;
			mThumbIds[13]=R.drawable.kitchen_4;
			
			mThumbIds[14]=R.drawable.bathroom_1;
			mThumbIds[15]=R.drawable.bathroom_2;
			mThumbIds[16]=R.drawable.bathroom_3;
			mThumbIds[17]=R.drawable.balcony;
			
			mContext = c;
		}

		public int getCount() {
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			// Returns the position itself rather than the drawable id.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		// 创建一个View，代表每个Gridview里面的每个图片
		@SuppressLint("ResourceAsColor")
		public View getView(final int index, View convertView, ViewGroup parent) {
			

			ViewHolder viewHolder;
			// Only new views are inflated, and recycled ones reuse their tagged ViewHolder.
			if (convertView == null) {
				convertView = LayoutInflater
						.from(mContext)
						.inflate(R.layout.gridview_adapter_item,
								null);
				viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.griditem_tupian);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Set on every bind, so a recycled view reports its current index and not the one it
			// was first created for.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					mIndex = index;
					Intent it = new Intent();
					it.putExtra(INTENT_DATA, mIndex);
					ActivitySubline.this.setResult(RESULT_OK, it);
					// 退出
					ActivitySubline.this.finish();
				}
			});
			
			viewHolder.image.setImageResource(this.mThumbIds[index]);
			// Both branches set the background, so a recycled cell does not keep an old highlight.
			if (index==mIndex) {
				convertView.setBackgroundResource(R.drawable.bg_blue_on);
			}else {
				convertView.setBackgroundResource(R.color.transparent);
			}
			return convertView;
		}
	}

	static class ViewHolder {
		public ImageView image;
	}

}
