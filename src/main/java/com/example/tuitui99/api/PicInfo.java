/*
 * Holds four string values for one picture entry, each exposed through an unchecked getter and
 * setter. All fields are Strings, so the object serializes whole and nothing is parsed or
 * validated on set.
 */
package com.example.tuitui99.api;

import java.io.Serializable;

public class PicInfo implements Serializable {
	  
	  private String picpath;
	  private String texttitle;
	  private String fengmian;
	  private String pichype;
	  
	public String getPicpath() {
		return picpath;
	}
	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}
	public String getTexttitle() {
		return texttitle;
	}
	public void setTexttitle(String texttitle) {
		this.texttitle = texttitle;
	}
	public String getFengmian() {
		return fengmian;
	}
	public void setFengmian(String fengmian) {
		this.fengmian = fengmian;
	}
	public String getPichype() {
		return pichype;
	}
	public void setPichype(String pichype) {
		this.pichype = pichype;
	}
	  
}
