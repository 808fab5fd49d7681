/*
 * Scans external storage depth-first in the background, skips dot-folders, and reports each folder
 * holding image files as one group, always with success true; the context goes unused.
 */
package com.likebamboo.imagechooser.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.likebamboo.imagechooser.listener.OnTaskResultListener;
import com.likebamboo.imagechooser.model.ImageGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Replacement for the image chooser library's loading task: scans the external storage for
 * folders that hold images and hands the listener the list of ImageGroup (folder name, images).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, ArrayList<ImageGroup>> {
	private final OnTaskResultListener listener;

	public ImageLoadTask(Context context, OnTaskResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected ArrayList<ImageGroup> doInBackground(Void... params) {
		ArrayList<ImageGroup> groups = new ArrayList<ImageGroup>();
		scan(Environment.getExternalStorageDirectory(), groups);
		return groups;
	}

	private static void scan(File dir, ArrayList<ImageGroup> groups) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		ImageGroup group = new ImageGroup(dir.getName());
		for (File f : files) {
			String name = f.getName().toLowerCase(Locale.US);
			if (f.isDirectory()) {
				if (!name.startsWith(".")) {
					scan(f, groups);
				}
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
					|| name.endsWith(".gif") || name.endsWith(".bmp")) {
				group.getImages().add(f.getAbsolutePath());
			}
		}
		if (group.getImageCount() > 0) {
			groups.add(group);
		}
	}

	@Override
	protected void onPostExecute(ArrayList<ImageGroup> result) {
		if (listener != null) {
			listener.onResult(true, null, result);
		}
	}
}
