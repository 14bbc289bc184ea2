package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;

/**
 * The personal data a user enters (user entry server).
 */
public class UserEntryInfo {
	@Expose
	private String nickname;
	@Expose
	private String truename;
	@Expose
	private String phone;
	@Expose
	private String email;
	@Expose
	private String address;
	@Expose
	private String postcode;
	@Expose
	private String birthday;
	@Expose
	private String gender;
	@Expose
	private String card_type;
	@Expose
	private String card_id;
	@Expose
	private String province;
	@Expose
	private String city;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getGender() {
		return gender;
	}

	public String getCard_type() {
		return card_type;
	}

	public String getCard_id() {
		return card_id;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
