/*
 * Shows the local images from "image_urls" full screen in a Gallery, one per page, starting at
 * "image_index". Each page decodes its file when it is built, and an "n/total" indicator follows
 * the selection.
 */
package com.example.tuitui99.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tuitui99.R;

/**
 * 全屏看大图: extras image_urls (本地图片路径) 和 image_index (先显示第几张), 左右滑动翻页
 */
@SuppressWarnings("deprecation")
public class ImagePagerActivity extends Activity {
	private String[] urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager_activity);
		urls = getIntent().getStringArrayExtra("image_urls");
		indicator = (TextView) findViewById(R.id.indicator);
		Gallery pager = (Gallery) findViewById(R.id.pager);
		pager.setAdapter(new BaseAdapter() {
			public int getCount() {
				return urls.length;
			}

			public Object getItem(int position) {
				return urls[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView view = new ImageView(ImagePagerActivity.this);
				// Each page takes the Gallery's own width, so one image fills the screen and a
				// swipe moves to the next.
				view.setLayoutParams(new Gallery.LayoutParams(parent.getWidth(), Gallery.LayoutParams.MATCH_PARENT));
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				Bitmap bitmap = BitmapFactory.decodeFile(urls[position]);
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				} else {
					// A path that fails to decode shows the default house picture instead.
					view.setImageResource(R.drawable.html_exehouse_housepic_default);
				}
				return view;
			}
		});
		pager.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions start at 0, so the indicator adds 1; the third of five images reads
				// 3/5.
				indicator.setText((position + 1) + "/" + urls.length);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setSelection(index);
		// The indicator is also set here, so it is correct even before the selection listener
		// fires for the starting index; index 2 of 5 shows 3/5.
		indicator.setText((index + 1) + "/" + urls.length);
	}
}
