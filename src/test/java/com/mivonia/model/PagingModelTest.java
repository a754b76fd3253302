/*
 * Checks page counts: 20 items giving 2 pages and 21 giving 3 means pages of exactly ten.
 */
package com.mivonia.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PagingModelTest {

	@Test
	public void pageCountRoundsUpToWholePages() {
		PagingModel paging = new PagingModel();
		assertEquals(Long.valueOf(0), paging.getPageCount());
		paging.setTotalCount(20L);
		assertEquals(Long.valueOf(2), paging.getPageCount());
		paging.setTotalCount(21L);
		assertEquals(Long.valueOf(3), paging.getPageCount());
	}
}
