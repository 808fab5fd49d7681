package com.likebamboo.imagechooser.utils;

import android.os.AsyncTask;

/**
 * Replacement for the image chooser library's task runner: starts a task on the thread pool.
 */
public class TaskUtil {

	public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
