/*
 * Holds one follow-up record as plain strings that are filled only through setters; the class has
 * no getters and no logic of its own.
 */
package com.example.tuitui99.api;

/**
 * One row of ff_followrecord (a client's follow-up).
 */
public class flollowrecord {
	/**
	 * Every column is kept as text, times included, with no parsing or checking.
	 */
	private String _id, UID, KID, Name, FlollowStatus, FlollowContent, NowFlollowTime, NextFlollowTime;

	public void set_id(String _id) {
		this._id = _id;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public void setKID(String kID) {
		KID = kID;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setFlollowStatus(String flollowStatus) {
		FlollowStatus = flollowStatus;
	}

	public void setFlollowContent(String flollowContent) {
		FlollowContent = flollowContent;
	}

	public void setNowFlollowTime(String nowFlollowTime) {
		NowFlollowTime = nowFlollowTime;
	}

	public void setNextFlollowTime(String nextFlollowTime) {
		NextFlollowTime = nextFlollowTime;
	}
}
