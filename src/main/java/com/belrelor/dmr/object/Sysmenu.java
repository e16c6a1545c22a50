/*
 * Mutable record with itemID, parrentID and formID strings, four prompt strings, piture and
 * command strings, the int codes type, accMode, orderDisplay and actionValue, and a limit flag.
 * Getters return the last stored values and setters overwrite them without validation.
 */
package com.belrelor.dmr.object;

public class Sysmenu {
	String itemID;
	/**
	 * Int fields start at 0 and limit starts at false when unset, so an entry built without
	 * calling those setters cannot be told apart from one explicitly given those values.
	 */
	int type;
	String parrentID;
	String formID;
	String prompt;
	String prompt2;
	String prompt3;
	String prompt4;
	String piture;
	String command;
	int accMode;
	int orderDisplay;
	int actionValue;
	boolean limit;

	public String getPrompt4() {
		return prompt4;
	}

	/**
	 * The parameter is named prompt, but the value is written to this.prompt4; the prompt field is
	 * left untouched.
	 */
	public void setPrompt4(String prompt) {
		this.prompt4 = prompt;
	}

	public String getPrompt3() {
		return prompt3;
	}

	public void setPrompt3(String prompt) {
		this.prompt3 = prompt;
	}

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public String getParrentID() {
		return parrentID;
	}

	public void setParrentID(String parrentID) {
		this.parrentID = parrentID;
	}

	public String getFormID() {
		return formID;
	}

	public void setFormID(String formID) {
		this.formID = formID;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getPrompt2() {
		return prompt2;
	}

	public void setPrompt2(String prompt2) {
		this.prompt2 = prompt2;
	}

	public String getPiture() {
		return piture;
	}

	public void setPiture(String piture) {
		this.piture = piture;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAccMode() {
		return accMode;
	}

	public void setAccMode(int accMode) {
		this.accMode = accMode;
	}

	public int getOrderDisplay() {
		return orderDisplay;
	}

	public void setOrderDisplay(int orderDisplay) {
		this.orderDisplay = orderDisplay;
	}

	public int getActionValue() {
		return actionValue;
	}

	public void setActionValue(int actionValue) {
		this.actionValue = actionValue;
	}

	public boolean isLimit() {
		return limit;
	}

	public void setLimit(boolean limit) {
		this.limit = limit;
	}
}
