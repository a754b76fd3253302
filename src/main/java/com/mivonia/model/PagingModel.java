/*
 * Derives a page count from a total item count using a fixed page size of 10.
 */
package com.mivonia.model;

import java.io.Serializable;

public class PagingModel implements Serializable {

	private static final long serialVersionUID = 2618704790305595027L;
	public static final int PAGE_SIZE = 10;
	private Long totalCount;

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Ceiling division: 25 gives 2 full pages plus 1 for the remainder, so 3; 20 gives exactly 2;
	 * null or 0 gives 0.
	 */
	public Long getPageCount() {
		Long result = 0l;
		if (totalCount != null && totalCount != 0) {
			result = totalCount / PAGE_SIZE;
			if ((totalCount % PAGE_SIZE) != 0) {
				result++;
			}
		}
		return result;
	}
}
