/*
 * Forwards each selection of this Gallery to html_exehouse_show_activity.changePointView, so the
 * indicator dots follow the picture on screen. The listener is set in the constructor, but the
 * activity arrives later through setImageActivity.
 */
package com.example.tuitui99.adpter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.example.tuitui99.html_exehouse_show_activity;

/**
 * 房源详细的图片墙: 选中的图片变了, 就让详细界面换下面的小圆点
 */
@SuppressWarnings("deprecation")
public class GuideGallery extends Gallery implements AdapterView.OnItemSelectedListener {
	private html_exehouse_show_activity imageActivity;

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemSelectedListener(this);
	}

	public void setImageActivity(html_exehouse_show_activity imageActivity) {
		this.imageActivity = imageActivity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Selections made before setImageActivity is called are ignored.
		if (imageActivity != null) {
			imageActivity.changePointView(position);
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
