/*
 * Pairs a Categories object with a checked flag, which starts false until setCheckCB runs.
 */
package com.belrelor.dmr.object;

public class CategoriesCheckBox {
	Categories categories;
	boolean checkCB;

	public Categories getCategories() {
		return categories;
	}

	public void setCategories(Categories categories) {
		this.categories = categories;
	}
	

	public boolean isCheckCB() {
		return checkCB;
	}

	public void setCheckCB(boolean checkCB) {
		this.checkCB = checkCB;
	}
}
