/*
 * Serializable holder for one lawyer row in a list: name, address, picture URL, a location string,
 * a rating and a comment count. Every value is kept as a string and has a plain getter and setter.
 */
package com.vallelor.ms.adapter;

import java.io.Serializable;

/**
 * A lawyer in the older list form; Locate is "..._lat-lon_flag", where flag vip1 marks a member.
 */
public class LayerBean implements Serializable {
	private String Name;
	private String Address;
	private String ImageUrl;
	/**
	 * Kept as the raw string; nothing in this class splits or checks its shape.
	 */
	private String Locate;
	private String GoodMark;
	private String CommentNum;

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}

	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}

	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getLocate() {
		return Locate;
	}
	public void setLocate(String locate) {
		Locate = locate;
	}

	public String getGoodMark() {
		return GoodMark;
	}
	public void setGoodMark(String goodMark) {
		GoodMark = goodMark;
	}

	public String getCommentNum() {
		return CommentNum;
	}
	public void setCommentNum(String commentNum) {
		CommentNum = commentNum;
	}
}
