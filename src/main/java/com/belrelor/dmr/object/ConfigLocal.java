/*
 * Holds one name and value string pair; both stay null until their setters are called.
 */
package com.belrelor.dmr.object;

public class ConfigLocal {
	String name,valueConfig;

	public String getValueConfig() {
		return valueConfig;
	}

	public void setValueConfig(String valueConfig) {
		this.valueConfig = valueConfig;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
