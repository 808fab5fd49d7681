/*
 * ArrayAdapter keeps the given list, so entries the caller adds later appear only after
 * notifyDataSetChanged is called.
 */
package com.example.tuitui99.adpter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.example.tuitui99.R;

import java.util.ArrayList;

/**
 * The rows of the port assistant's log window: one "time:site:info" text each.
 */
public class html_port_assistant_log_adapter extends ArrayAdapter<String> {

	public html_port_assistant_log_adapter(Context context, ArrayList<String> logs) {
		super(context, R.layout.html_port_assistant_log_item, logs);
	}
}
