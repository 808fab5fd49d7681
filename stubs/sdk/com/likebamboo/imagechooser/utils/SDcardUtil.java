package com.likebamboo.imagechooser.utils;

import android.os.Environment;

/**
 * Replacement for the image chooser library's storage check.
 */
public class SDcardUtil {

	public static boolean hasExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
