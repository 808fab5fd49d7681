/*
 * Passes the array to ArrayAdapter unchanged, so the rows show its elements one to one.
 */
package com.example.tuitui99.adpter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The rows of a pop-up pick list: one text each, in a layout whose root is a TextView.
 */
public class html_ListYearmAdapter extends ArrayAdapter<String> {

	public html_ListYearmAdapter(Context context, int layout, String[] items) {
		super(context, layout, items);
	}
}
