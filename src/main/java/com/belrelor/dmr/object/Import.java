/*
 * Holds a voucher header as package-private fields with public accessors and no logic. Its lines
 * refer back to it only through their own ImportID string, so changing ImportID here does not
 * update any ImportDetail. Every field starts at its Java default: null, 0, 0.0 or false.
 */
package com.belrelor.dmr.object;

/**
 * A goods-received voucher (phiếu nhập): the header; its lines are ImportDetail.
 */
public class Import {
	String ImportID;
	String ImportNumber;
	String ImportSign;
	/**
	 * ImportTypeID is an int while ImportType keeps its ID as a String, so matching the two needs
	 * a conversion such as String.valueOf(2) or Integer.parseInt("2"). A header never given a type
	 * reads 0.
	 */
	int ImportTypeID;
	/**
	 * The Date fields hold the caller's reference and the getters return it as is, so mutating a
	 * returned Date changes this header.
	 */
	java.util.Date ImportDate;
	String ObjectID;
	String ObjectName;
	String ObjectAddress;
	String ObjectTaxCode;
	String Deliverer;
	String Description;
	String Note;
	String CurrencyID;
	/**
	 * Exrate defaults to 0.0, so any product with it is 0 for a header whose rate was never set.
	 * Nothing here substitutes 1.
	 */
	double Exrate;
	/**
	 * Discount and DiscountAmount are stored independently: setting Discount to 10 leaves
	 * DiscountAmount unchanged, because nothing here derives one from the other.
	 */
	double Discount;
	double DiscountAmount;
	String InvoiceNumber;
	java.util.Date InvoiceDate;
	String SeriNumber;
	String OrderID;
	String PaymentMethod;
	/**
	 * DueDate is an int with no unit or range check here, so a negative value is stored as given.
	 */
	int DueDate;
	/**
	 * StatusPayment starts false and Status at 0, so a header built without them reads the same as
	 * one explicitly set to false and 0.
	 */
	boolean StatusPayment;
	int Status;
	/**
	 * RootID is a plain string with no link enforced to any other header's ImportID.
	 */
	String RootID;
	String UserID;
	java.util.Date UpdateTime;

	public String getImportID() {
		return ImportID;
	}
	public void setImportID(String ImportID) {
		this.ImportID = ImportID;
	}
	public String getImportNumber() {
		return ImportNumber;
	}
	public void setImportNumber(String ImportNumber) {
		this.ImportNumber = ImportNumber;
	}
	public String getImportSign() {
		return ImportSign;
	}
	public void setImportSign(String ImportSign) {
		this.ImportSign = ImportSign;
	}
	public int getImportTypeID() {
		return ImportTypeID;
	}
	public void setImportTypeID(int ImportTypeID) {
		this.ImportTypeID = ImportTypeID;
	}
	public java.util.Date getImportDate() {
		return ImportDate;
	}
	public void setImportDate(java.util.Date ImportDate) {
		this.ImportDate = ImportDate;
	}
	public String getObjectID() {
		return ObjectID;
	}
	public void setObjectID(String ObjectID) {
		this.ObjectID = ObjectID;
	}
	public String getObjectName() {
		return ObjectName;
	}
	public void setObjectName(String ObjectName) {
		this.ObjectName = ObjectName;
	}
	public String getObjectAddress() {
		return ObjectAddress;
	}
	public void setObjectAddress(String ObjectAddress) {
		this.ObjectAddress = ObjectAddress;
	}
	public String getObjectTaxCode() {
		return ObjectTaxCode;
	}
	public void setObjectTaxCode(String ObjectTaxCode) {
		this.ObjectTaxCode = ObjectTaxCode;
	}
	public String getDeliverer() {
		return Deliverer;
	}
	public void setDeliverer(String Deliverer) {
		this.Deliverer = Deliverer;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String Description) {
		this.Description = Description;
	}
	public String getNote() {
		return Note;
	}
	public void setNote(String Note) {
		this.Note = Note;
	}
	public String getCurrencyID() {
		return CurrencyID;
	}
	public void setCurrencyID(String CurrencyID) {
		this.CurrencyID = CurrencyID;
	}
	public double getExrate() {
		return Exrate;
	}
	public void setExrate(double Exrate) {
		this.Exrate = Exrate;
	}
	public double getDiscount() {
		return Discount;
	}
	public void setDiscount(double Discount) {
		this.Discount = Discount;
	}
	public double getDiscountAmount() {
		return DiscountAmount;
	}
	public void setDiscountAmount(double DiscountAmount) {
		this.DiscountAmount = DiscountAmount;
	}
	public String getInvoiceNumber() {
		return InvoiceNumber;
	}
	public void setInvoiceNumber(String InvoiceNumber) {
		this.InvoiceNumber = InvoiceNumber;
	}
	public java.util.Date getInvoiceDate() {
		return InvoiceDate;
	}
	public void setInvoiceDate(java.util.Date InvoiceDate) {
		this.InvoiceDate = InvoiceDate;
	}
	public String getSeriNumber() {
		return SeriNumber;
	}
	public void setSeriNumber(String SeriNumber) {
		this.SeriNumber = SeriNumber;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String OrderID) {
		this.OrderID = OrderID;
	}
	public String getPaymentMethod() {
		return PaymentMethod;
	}
	public void setPaymentMethod(String PaymentMethod) {
		this.PaymentMethod = PaymentMethod;
	}
	public int getDueDate() {
		return DueDate;
	}
	public void setDueDate(int DueDate) {
		this.DueDate = DueDate;
	}
	public boolean isStatusPayment() {
		return StatusPayment;
	}
	public void setStatusPayment(boolean StatusPayment) {
		this.StatusPayment = StatusPayment;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int Status) {
		this.Status = Status;
	}
	public String getRootID() {
		return RootID;
	}
	public void setRootID(String RootID) {
		this.RootID = RootID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String UserID) {
		this.UserID = UserID;
	}
	public java.util.Date getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(java.util.Date UpdateTime) {
		this.UpdateTime = UpdateTime;
	}
}
