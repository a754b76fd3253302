/*
 * Store product as listed, made of an image URL, title, description, stock and price. Stock and
 * price are whole ints that default to 0, and nothing here checks their range.
 */
package com.mivonia.model;

import java.io.Serializable;

public class ProductResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	private String url;
	private String title;
	private String desc;
	/**
	 * Reads 0 both when never set and when nothing is left, so the two cases can't be told apart
	 * here.
	 */
	private int stock;
	private int price;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
