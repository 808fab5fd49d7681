/*
 * Holds one client record as 25 string fields with plain getters and setters that store whatever
 * they are given, including null. The fields from UID through UpDatas mirror the columns indexed
 * by fieldPosition.ff_clientmanage, and the last four, together with KID, UID and Name, match
 * fieldPosition.ff_followrecord, so a single object can carry both a client row and its follow-up
 * data. PinYin and ShouZiMu from the client table have no field here. Being Serializable with only
 * String fields, it can be written out and read back whole.
 */
package com.example.tuitui99.api;

import java.io.Serializable;

public class clientinfo implements Serializable {
	/**
	 * KID has no column in ff_clientmanage; it appears only in the follow-record indexes.
	 */
	private String KID   ;
	private String UID ;
	private String Name ;//string
	private String Phone ;//string
	private String Sex ;//string
	private String Email ;//string
	private String IntenttionType ;
	private String HouseType ;
	private String City ;
	private	String Zone ;
	private	String Street ;
	private String RoomS ;
	private String RoomT ;
	private String RoomW ;
	/**
	 * Price and square bounds are Strings with no ordering enforced between min and max; compared
	 * as text, "100" sorts before "90", so parse them before comparing.
	 */
	private String PriceMin ;
	private	String PriceMax ;
	private String SquareMin ;
	private String SquareMax ;
	private	String RemarksContent ;
	/**
	 * Times and UpDatas are Strings, so any date or count they hold is neither parsed nor checked
	 * here.
	 */
	private	String Times ;
	private	String UpDatas ;
	
	
	/**
	 * These four follow-up fields, spelling included, line up with fieldPosition.ff_followrecord
	 * columns 4 to 7.
	 */
	private String FlollowStatus;
	private String NextFlollowTime;
	private String FlollowContent;
	private String NowFlollowTime;
	public String getKID() {
		return KID;
	}
	public void setKID(String kID) {
		KID = kID;
	}
	public String getUID() {
		return UID;
	}
	public void setUID(String uID) {
		UID = uID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getIntenttionType() {
		return IntenttionType;
	}
	public void setIntenttionType(String intenttionType) {
		IntenttionType = intenttionType;
	}
	public String getHouseType() {
		return HouseType;
	}
	public void setHouseType(String houseType) {
		HouseType = houseType;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getZone() {
		return Zone;
	}
	public void setZone(String zone) {
		Zone = zone;
	}
	public String getStreet() {
		return Street;
	}
	public void setStreet(String street) {
		Street = street;
	}
	public String getRoomS() {
		return RoomS;
	}
	public void setRoomS(String roomS) {
		RoomS = roomS;
	}
	public String getRoomT() {
		return RoomT;
	}
	public void setRoomT(String roomT) {
		RoomT = roomT;
	}
	public String getRoomW() {
		return RoomW;
	}
	public void setRoomW(String roomW) {
		RoomW = roomW;
	}
	public String getPriceMin() {
		return PriceMin;
	}
	public void setPriceMin(String priceMin) {
		PriceMin = priceMin;
	}
	public String getPriceMax() {
		return PriceMax;
	}
	public void setPriceMax(String priceMax) {
		PriceMax = priceMax;
	}
	public String getSquareMin() {
		return SquareMin;
	}
	public void setSquareMin(String squareMin) {
		SquareMin = squareMin;
	}
	public String getSquareMax() {
		return SquareMax;
	}
	public void setSquareMax(String squareMax) {
		SquareMax = squareMax;
	}
	public String getRemarksContent() {
		return RemarksContent;
	}
	public void setRemarksContent(String remarksContent) {
		RemarksContent = remarksContent;
	}
	public String getTimes() {
		return Times;
	}
	public void setTimes(String times) {
		Times = times;
	}
	public String getUpDatas() {
		return UpDatas;
	}
	public void setUpDatas(String upDatas) {
		UpDatas = upDatas;
	}
	public String getFlollowStatus() {
		return FlollowStatus;
	}
	public void setFlollowStatus(String flollowStatus) {
		FlollowStatus = flollowStatus;
	}
	public String getNextFlollowTime() {
		return NextFlollowTime;
	}
	public void setNextFlollowTime(String nextFlollowTime) {
		NextFlollowTime = nextFlollowTime;
	}
	public String getFlollowContent() {
		return FlollowContent;
	}
	public void setFlollowContent(String flollowContent) {
		FlollowContent = flollowContent;
	}
	public String getNowFlollowTime() {
		return NowFlollowTime;
	}
	public void setNowFlollowTime(String nowFlollowTime) {
		NowFlollowTime = nowFlollowTime;
	}
	
	
	
	

}
