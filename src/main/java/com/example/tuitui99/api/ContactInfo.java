/*
 * A mutable record of one community with a checked flag for pick lists; City, Zone and Street can
 * be set here but not read.
 */
package com.example.tuitui99.api;

/**
 * A community in the pick lists, with whether it is checked.
 */
public class ContactInfo {
	private int id;
	private String CommunityName, City, Zone, Street, ShouZiMu;
	private boolean checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCommunityName() {
		return CommunityName;
	}

	public void setCommunityName(String communityName) {
		CommunityName = communityName;
	}

	public void setCity(String city) {
		City = city;
	}

	public void setZone(String zone) {
		Zone = zone;
	}

	public void setStreet(String street) {
		Street = street;
	}

	public String getShouZiMu() {
		return ShouZiMu;
	}

	public void setShouZiMu(String shouZiMu) {
		ShouZiMu = shouZiMu;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
