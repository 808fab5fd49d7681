package com.likebamboo.imagechooser.model;

import java.util.ArrayList;

/**
 * Replacement for the image chooser library's folder model: a folder and the images in it.
 */
public class ImageGroup {
	private final String dirName;
	private final ArrayList<String> images = new ArrayList<String>();

	public ImageGroup(String dirName) {
		this.dirName = dirName;
	}

	public String getDirName() {
		return dirName;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	public int getImageCount() {
		return images.size();
	}
}
