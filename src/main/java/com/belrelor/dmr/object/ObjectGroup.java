package com.belrelor.dmr.object;

/**
 * A group of objects: 1 customer, 2 supplier, 3 customer and supplier, 4 employee (server keys ID, Name).
 */
public class ObjectGroup {
	/**
	 * An int, the same type as Object.objectGroupID, so the two compare directly.
	 */
	int ID;
	String Name;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}
}
