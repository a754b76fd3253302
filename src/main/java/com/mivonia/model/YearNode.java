/*
 * Year node holding an int value and a set of its MonthNode children; the set starts as an empty
 * Guava hash set, so months can be added without a null check.
 */
package com.mivonia.model;

import com.google.common.collect.Sets;
import com.mivonia.BaseResponse;

import java.util.Set;

public class YearNode extends BaseResponse {

	private static final long serialVersionUID = -5400770581322555198L;
	private int value;
	private Set<MonthNode> months = Sets.newHashSet();

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public Set<MonthNode> getMonths() {
		return months;
	}

	public void setMonths(Set<MonthNode> months) {
		this.months = months;
	}
}
