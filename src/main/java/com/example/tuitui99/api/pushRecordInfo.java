/*
 * Holds one record made of integer ids and a status, descriptive Strings, a site name and logo,
 * and a selection flag, each behind a getter and setter that stores its argument unchanged with no
 * checks. It has no behaviour of its own; being Serializable, it can be written out and read back
 * with every field except the logo.
 */
package com.example.tuitui99.api;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * sitelogo is transient, since Bitmap does not implement Serializable: a serialized copy comes
 * back without its logo.
 */
public class pushRecordInfo implements Serializable{
	  
	  /**
	   * The seven int ids have no link enforced between them here, and each defaults to 0 until
	   * set, so an unset id reads the same as a real id of 0.
	   */
	  private int _id;
	  private int UID;
	  private int WID;
	  private int SID;
	  private int serviceID;
	  private int localID;
	  
	  private int feedID;
	  private String sitename;
	  private String recordtitle;
	  private String area;
	 
	  /**
	   * Price and room counts are Strings, so any arithmetic or comparison on them needs parsing
	   * first.
	   */
	  private String price;
	  private String shi;
	  private String ting;
	  private String wei;
	  private String free;
	  
	  
	  private String floor;
	  private String time;
	  private String tiaoshu;
	  private String sort;
	  private String longtime;
	  
	  /**
	   * The remote link and id are Strings while the other ids are ints, so these two can be null
	   * where the int ids cannot.
	   */
	  private String RemoteHref;
	  private String RemoteID;

	  /**
	   * Status is a primitive int: it is never null and reads 0 until setStatus is called.
	   */
	  private int Status;
	  
	  
	  private transient Bitmap sitelogo;
	   
	  /**
	   * A Boolean object, not boolean: getCheck returns null until set, and unboxing that null in
	   * a condition throws NullPointerException.
	   */
	  private Boolean check;
	 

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
	public String getRecordtitle() {
		return recordtitle;
	}
	public void setRecordtitle(String recordtitle) {
		this.recordtitle = recordtitle;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public Boolean getCheck() {
		return check;
	}
	public void setCheck(Boolean check) {
		this.check = check;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getShi() {
		return shi;
	}
	public void setShi(String shi) {
		this.shi = shi;
	}
	public String getTing() {
		return ting;
	}
	public void setTing(String ting) {
		this.ting = ting;
	}
	public String getWei() {
		return wei;
	}
	public void setWei(String wei) {
		this.wei = wei;
	}
	public String getFloor() {
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTiaoshu() {
		return tiaoshu;
	}
	public void setTiaoshu(String tiaoshu) {
		this.tiaoshu = tiaoshu;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public int getUID() {
		return UID;
	}
	public void setUID(int uID) {
		UID = uID;
	}
	public int getWID() {
		return WID;
	}
	public void setWID(int wID) {
		WID = wID;
	}
	public int getSID() {
		return SID;
	}
	public void setSID(int sID) {
		SID = sID;
	}
	public int getServiceID() {
		return serviceID;
	}
	public void setServiceID(int serviceID) {
		this.serviceID = serviceID;
	}
	public int getLocalID() {
		return localID;
	}
	public void setLocalID(int localID) {
		this.localID = localID;
	}
	public int getFeedID() {
		return feedID;
	}
	public void setFeedID(int feedID) {
		this.feedID = feedID;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getRemoteHref() {
		return RemoteHref;
	}
	public void setRemoteHref(String remoteHref) {
		RemoteHref = remoteHref;
	}
	public String getRemoteID() {
		return RemoteID;
	}
	public void setRemoteID(String remoteID) {
		RemoteID = remoteID;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getLongtime() {
		return longtime;
	}
	public void setLongtime(String longtime) {
		this.longtime = longtime;
	}
	public String getFree() {
		return free;
	}
	public void setFree(String free) {
		this.free = free;
	}
	
	
	
	
	
	

}
