/*
 * Holds an ID, a color and text in four variants (vnText, cnText, enText, khText), each a string
 * with a getter and setter.
 */
package com.belrelor.dmr.object;

public class Priority {
    /**
     * The fields are declared after the methods, at the bottom of the class. Java allows this
     * because field order does not matter for access inside methods.
     */
    public  String getCnText() {
		return cnText;
	}
	public  void setCnText(String cnText) {
		this.cnText = cnText;
	}
	public   String getColor() {
		return color;
	}
	public   void setColor(String color) {
		this.color = color;
	}
	public  String getEnText() {
		return enText;
	}
	public  void setEnText(String enText) {
		this.enText = enText;
	}
	public   String getID() {
		return ID;
	}
	public  void setID(String iD) {
		ID = iD;
	}
	public  String getVnText() {
		return vnText;
	}
	public  void setVnText(String vnText) {
		this.vnText = vnText;
	}
	public String getKhText() {
        return khText;
    }

    public void setKhText(String khText) {
        this.khText = khText;
    }
    /**
     * All six strings default to null. Nothing here falls back from one text variant to another
     * when one is missing.
     */
    String ID;
    String vnText;
    String cnText;
    String enText;
    String khText;
	String color;
}
