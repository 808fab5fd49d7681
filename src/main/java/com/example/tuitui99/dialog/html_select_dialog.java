/*
 * Builds one button per given label when the dialog is created, and records the tapped index in a
 * public field for a dismiss listener to read.
 */
package com.example.tuitui99.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.tuitui99.R;

/**
 * Bottom-anchored list of choices, one button each. Qbutton is the index of the button tapped;
 * callers put "取消" at index 0, so 0 also means cancelled (as does the back key). Callers read
 * Qbutton once the dialog is dismissed. The type argument is 3 at every caller and selects nothing.
 */
public class html_select_dialog extends Dialog {
	private String[] items;
	/**
	 * Only a button tap writes this field, just before dismiss, so it must be read after the
	 * dialog closes.
	 */
	public int Qbutton = 0;

	public html_select_dialog(Context context, int theme, int type, String[] items) {
		super(context, theme);
		this.items = items;
		// Window attributes are set in the constructor, before show, so the dialog opens full
		// width at the bottom of the screen.
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		lay.gravity = Gravity.BOTTOM;
		lay.width = WindowManager.LayoutParams.MATCH_PARENT;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_select_dialog);
		LinearLayout list = (LinearLayout) findViewById(R.id.select_dialog_items);
		for (int i = 0; i < items.length; i++) {
			// A final copy of i lets each listener keep its own index; an empty items array gives
			// a dialog with no buttons.
			final int index = i;
			Button button = new Button(getContext());
			button.setText(items[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Qbutton = index;
					dismiss();
				}
			});
			list.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
}
