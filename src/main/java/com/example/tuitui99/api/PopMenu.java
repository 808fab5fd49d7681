/*
 * A PopupWindow holding a ListView whose adapter wraps itemList. addItems appends entries and
 * notifies the adapter, and the caller attaches the click listener, shows the menu and dismisses
 * it. The width is taken from the anchor when the menu is built.
 */
package com.example.tuitui99.api;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.tuitui99.R;

import java.util.ArrayList;

/**
 * A drop-down list of strings shown under a button; a tap hands the item's position to the
 * listener, which dismisses the menu.
 */
public class PopMenu {
	private ArrayList<String> itemList = new ArrayList<String>();
	private PopupWindow popupWindow;
	private ListView listView;

	public PopMenu(Context context, View anchor) {
		View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
		listView = (ListView) view.findViewById(R.id.popmenu_listview);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.pomenu_item, R.id.popmenu_item_text, itemList));
		// Before layout the anchor's width is 0, so the menu falls back to WRAP_CONTENT.
		int width = anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
		popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background lets a touch outside the menu close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		popupWindow.setOutsideTouchable(true);
		// Focusable lets the popup take taps and the back key while it is shown.
		popupWindow.setFocusable(true);
	}

	public void addItems(String[] items) {
		// Items are only ever appended, so duplicates stay, and calling addItems twice with the
		// same array lists every item twice.
		for (String s : items) {
			itemList.add(s);
		}
		((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void showAsDropDown(View parent) {
		popupWindow.showAsDropDown(parent);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
