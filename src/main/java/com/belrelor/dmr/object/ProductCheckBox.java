/*
 * Wraps a Product together with a checkCB flag. It adds copyarr, which builds a new list of new
 * wrappers with each Product passed through ProductBus.copy and each flag copied. The copy keeps
 * the input's order and size.
 */
package com.belrelor.dmr.object;

import com.belrelor.dmr.bus.ProductBus;

import java.util.ArrayList;

public class ProductCheckBox {

	Product product;
	boolean checkCB;
	
	public Product getProduct() {
		return product;
	}
	public void setProduct(Product product) {
		this.product = product;
	}
	public boolean isCheckCB() {
		return checkCB;
	}
	public void setCheckCB(boolean checkCB) {
		this.checkCB = checkCB;
	}
	
	/**
	 * Throws NullPointerException if arr is null, or if any element is null, because arr.size()
	 * and arr.get(i).getProduct() dereference them. An empty list gives an empty new list. Each
	 * copy is a new ProductCheckBox, so changing a copy's checkCB does not affect the original.
	 * Whether the Product is independent depends on ProductBus.copy.
	 */
	public static ArrayList<ProductCheckBox> copyarr(ArrayList<ProductCheckBox> arr){
		ArrayList<ProductCheckBox> a = new ArrayList<ProductCheckBox>();
		for(int i =0; i< arr.size();i++){
			ProductCheckBox p = new ProductCheckBox();
			p.setProduct(ProductBus.copy(arr.get(i).getProduct()));
			p.setCheckCB(arr.get(i).isCheckCB());
			a.add(p);
		}
		return a;
	}
	
}
