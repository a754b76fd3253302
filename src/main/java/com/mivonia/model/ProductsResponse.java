/*
 * List of store products sent as one serializable object; the list is null until set, not empty.
 */
package com.mivonia.model;

import java.io.Serializable;
import java.util.List;

public class ProductsResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<ProductResponse> products;

	public List<ProductResponse> getProducts() {
		return products;
	}

	public void setProducts(List<ProductResponse> products) {
		this.products = products;
	}
}
