/*
 * Month node in a year/month structure: an int month value plus a reference to its YearNode, which
 * keeps its months in a set.
 */
package com.mivonia.model;

import com.mivonia.BaseResponse;

public class MonthNode extends BaseResponse {

	private static final long serialVersionUID = -1050060671300360485L;
	private int value;
	private YearNode year;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public YearNode getYear() {
		return year;
	}

	public void setYear(YearNode year) {
		this.year = year;
	}
}
