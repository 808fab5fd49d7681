/*
 * Builds a new screen-wide, center-cropped ImageView for every Im on each getView call and decodes
 * the file synchronously on that call. Of the constructor arguments, only the list, the context
 * and the width are kept.
 */
package com.example.tuitui99.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.example.tuitui99.R;
import com.example.tuitui99.html_exehouse_show_activity;

import java.util.List;

/**
 * 房源详细图片墙的适配器: 每张图片一个 ImageView, 宽为屏幕宽; 读不到的图片 (或 "wutupian") 显示默认房源图
 */
@SuppressWarnings("deprecation")
public class ImageAdapter extends BaseAdapter {
	/** 最近显示的图片 (imageView) 和默认图 (imageView2), 详细界面关闭时清空 */
	public ImageView imageView, imageView2;
	private List<Im> list;
	private Context context;
	private int width;

	public ImageAdapter(List<Im> list, Context context, int type, Rect frame, int width, int height,
			html_exehouse_show_activity activity) {
		this.list = list;
		this.context = context;
		this.width = width;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each call decodes its bitmap again.
		ImageView view = new ImageView(context);
		view.setLayoutParams(new Gallery.LayoutParams(width, Gallery.LayoutParams.MATCH_PARENT));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// decodeFile returns null for a missing or non-image path such as "wutupian", and such a
		// path takes the default picture branch.
		Bitmap bitmap = BitmapFactory.decodeFile(list.get(position).getPath());
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			// The field is overwritten on every call, so it holds only the view decoded most
			// recently.
			imageView = view;
		} else {
			view.setImageResource(R.drawable.html_exehouse_housepic_default);
			imageView2 = view;
		}
		return view;
	}
}
