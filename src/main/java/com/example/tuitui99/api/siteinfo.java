/*
 * Holds a site's display details, account strings, status flags and integer ids, each behind a
 * getter and setter that stores its argument unchanged. It has no behaviour of its own;
 * serialization carries every field except the logo.
 */
package com.example.tuitui99.api;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * sitelogo is transient and is not carried through serialization, since
 * Bitmap does not implement Serializable.
 */
public class siteinfo implements Serializable{
	private transient Bitmap sitelogo;
	private String sitename;
	private String siteaccout;
	/**
	 * sitepass is not transient, so it is included whenever the object is serialized.
	 */
	private String sitepass;
	/**
	 * disabled is a Boolean object and starts null; unboxing that in a condition throws
	 * NullPointerException.
	 */
	private Boolean disabled;
	private String hot;
	private String free;
	/**
	 * WID, SID and UID are ints as in pushRecordInfo; they default to 0 until set, so an unset id
	 * cannot be told apart from a real 0.
	 */
	private int WID;
	private String modname;
	private int SID;
    private int UID;
	
	public Bitmap getSitelogo() {
		return sitelogo;
	}

	public void setSitelogo(Bitmap sitelogo) {
		this.sitelogo = sitelogo;
	}

	public String getSitename() {
		return sitename;
	}

	public void setSitename(String sitename) {
		this.sitename = sitename;
	}

	public String getSiteaccout() {
		return siteaccout;
	}

	public void setSiteaccout(String siteaccout) {
		this.siteaccout = siteaccout;
	}

	public String getSitepass() {
		return sitepass;
	}

	public void setSitepass(String sitepass) {
		this.sitepass = sitepass;
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public String getFree() {
		return free;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public int getWID() {
		return WID;
	}

	public void setWID(int wID) {
		WID = wID;
	}

	public String getModname() {
		return modname;
	}

	public void setModname(String modname) {
		this.modname = modname;
	}

	public int getSID() {
		return SID;
	}

	public void setSID(int sID) {
		SID = sID;
	}

	public int getUID() {
		return UID;
	}

	public void setUID(int uID) {
		UID = uID;
	}
	
	



}
