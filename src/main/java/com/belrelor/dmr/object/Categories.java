/*
 * Holds one product category as plain fields, each with a getter and a setter; the two flags are
 * booleans that start false, so a category built without setting them is neither hidden nor a
 * service.
 */
package com.belrelor.dmr.object;

import java.util.Date;

/**
 * A product category (server keys CategoriesID, CategoriesName, Note, IsHide, IsService, Updatetime, UserID).
 * IsHide keeps its products off the sale screen.
 */
public class Categories {
	String categoriesID;
	String categoriesName;
	String note;
	boolean isHide;
	boolean isService;
	/**
	 * updateTime stores the caller's Date object itself, and getUpdateTime returns that same
	 * object, so mutating it also changes the category.
	 */
	Date updateTime;
	String userID;

	public String getCategoriesID() {
		return categoriesID;
	}

	public void setCategoriesID(String categoriesID) {
		this.categoriesID = categoriesID;
	}

	public String getCategoriesName() {
		return categoriesName;
	}

	public void setCategoriesName(String categoriesName) {
		this.categoriesName = categoriesName;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public boolean getIsHide() {
		return isHide;
	}

	public void setIsHide(boolean isHide) {
		this.isHide = isHide;
	}

	public boolean getIsService() {
		return isService;
	}

	public void setIsService(boolean isService) {
		this.isService = isService;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
