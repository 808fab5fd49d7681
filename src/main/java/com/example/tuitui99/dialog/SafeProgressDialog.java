/*
 * Overrides only show and dismiss; the title, message and style setters behave as in
 * ProgressDialog.
 */
package com.example.tuitui99.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * A ProgressDialog that worker-thread handlers may show and dismiss late: nothing is shown for a
 * finishing activity, and dismissing a window that is already gone is ignored.
 */
public class SafeProgressDialog extends ProgressDialog {
	private final Context context;

	public SafeProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void show() {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		try {
			// BadTokenException is raised when the activity's window token is no longer valid; the
			// dialog then simply stays hidden.
			super.show();
		} catch (WindowManager.BadTokenException e) {
		}
	}

	@Override
	public void dismiss() {
		try {
			// The window manager throws IllegalArgumentException when the dialog's view is no
			// longer attached.
			super.dismiss();
		} catch (IllegalArgumentException e) {
		}
	}
}
