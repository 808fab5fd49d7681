/*
 * Holds eight string values describing one house listing, each read and written through a plain
 * getter and setter with no checks, so null and empty values pass through unchanged. Every field
 * is a String, so any numeric or time value arrives already formatted and must be parsed before
 * arithmetic. Being Serializable with only String fields, the whole object can be written out and
 * read back intact.
 */
package com.example.tuitui99.api;

import java.io.Serializable;

public class MatchHouseInfo implements Serializable {
    private String houseid;
    private String TitleString;
    private String CommunityAddress;
    private String RoomPriceSquare;
    private String UpdateTime;
    private String Thumbnail;
    private String TotalString;
    
    private String housetype;
    
	public String getTitleString() {
		return TitleString;
	}
	public void setTitleString(String titleString) {
		TitleString = titleString;
	}
	public String getCommunityAddress() {
		return CommunityAddress;
	}
	public void setCommunityAddress(String communityAddress) {
		CommunityAddress = communityAddress;
	}
	public String getRoomPriceSquare() {
		return RoomPriceSquare;
	}
	public void setRoomPriceSquare(String roomPriceSquare) {
		RoomPriceSquare = roomPriceSquare;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public String getThumbnail() {
		return Thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}
	public String getTotalString() {
		return TotalString;
	}
	public void setTotalString(String totalString) {
		TotalString = totalString;
	}
	public String getHouseid() {
		return houseid;
	}
	public void setHouseid(String houseid) {
		this.houseid = houseid;
	}
	public String getHousetype() {
		return housetype;
	}
	public void setHousetype(String housetype) {
		this.housetype = housetype;
	}
	
    
    
    
}
