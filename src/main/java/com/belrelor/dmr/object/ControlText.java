/*
 * Holds a name with four text variants, enText, vnText, khText and cnText, as plain fields; any
 * variant never set reads as null, and nothing falls back to another variant.
 */
package com.belrelor.dmr.object;

public class ControlText {
	private String enText,vnText,khText,cnText;

	public String getCnText() {
		return cnText;
	}

	public void setCnText(String cnText) {
		this.cnText = cnText;
	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVnText() {
		return vnText;
	}

	public void setVnText(String vnText) {
		this.vnText = vnText;
	}

	public String getEnText() {
		return enText;
	}

	public void setEnText(String enText) {
		this.enText = enText;
	}

	public String getKhText() {
		return khText;
	}

	public void setKhText(String khText) {
		this.khText = khText;
	}
	
	
}
