/*
 * Holds one user account as mutable fields, each with a getter and setter and no checks or derived
 * values.
 */
package com.belrelor.dmr.object;

/**
 * A user account; the fields are named as the server's JSON keys, since the object is posted as it is.
 */
public class User {
	String userID;
	String userName;
	String passWord;
	String Email;
	String Telephone;
	String ObjectID;
	String Note;
	boolean Status;
	boolean IsDefaultRestaurantForm;
	boolean isPrintBill;

	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassWord() {
		return passWord;
	}
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String Email) {
		this.Email = Email;
	}
	public String getTelephone() {
		return Telephone;
	}
	public void setTelephone(String Telephone) {
		this.Telephone = Telephone;
	}
	public String getObjectID() {
		return ObjectID;
	}
	public void setObjectID(String ObjectID) {
		this.ObjectID = ObjectID;
	}
	public String getNote() {
		return Note;
	}
	public void setNote(String Note) {
		this.Note = Note;
	}
	/**
	 * A boolean read through getStatus, so bean-style tools still see a property named status.
	 */
	public boolean getStatus() {
		return Status;
	}
	public void setStatus(boolean Status) {
		this.Status = Status;
	}
	/**
	 * Bean-style tools take the property name isDefaultRestaurantFrom from this method pair, not
	 * from the field IsDefaultRestaurantForm; renaming either side alone changes what a mapper
	 * reads or writes.
	 */
	public boolean getIsDefaultRestaurantFrom() {
		return IsDefaultRestaurantForm;
	}
	public void setIsDefaultRestaurantFrom(boolean IsDefaultRestaurantForm) {
		this.IsDefaultRestaurantForm = IsDefaultRestaurantForm;
	}
	/**
	 * The same pattern applies here: the property derived from getIsPrintBill and setIsPrintBill
	 * is isPrintBill, which matches the field name.
	 */
	public boolean getIsPrintBill() {
		return isPrintBill;
	}
	public void setIsPrintBill(boolean isPrintBill) {
		this.isPrintBill = isPrintBill;
	}
}
