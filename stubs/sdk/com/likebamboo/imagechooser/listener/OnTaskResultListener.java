package com.likebamboo.imagechooser.listener;

/**
 * Replacement for the image chooser library's task listener: told when a task ends.
 */
public interface OnTaskResultListener {
	void onResult(boolean success, String msg, Object result);
}
