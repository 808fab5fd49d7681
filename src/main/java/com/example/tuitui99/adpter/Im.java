/*
 * A plain mutable holder of one picture path, which ImageAdapter reads through getPath.
 */
package com.example.tuitui99.adpter;

/**
 * 房源详细图片墙的一张图片: 本地路径, 或 "wutupian" (没有照片)
 */
public class Im {
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
