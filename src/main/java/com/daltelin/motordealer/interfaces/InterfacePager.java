/*
 * Declares a page cursor: hasNextPage checks for more pages, passPage advances, and the getters
 * return the page number or its string form.
 */
package com.daltelin.motordealer.interfaces;

public interface InterfacePager {
	/**
	 * Interface fields are implicitly static final, so these four are fixed constants, not
	 * per-pager state.
	 */
	int itemsByPage = 0;
	int thisPage = 0;
	int totalPages = 0;
	String desc = "";

	boolean hasNextPage();

	void setTotalPages(int totalPages);

	void changeLimit(int newLimit);

	void passPage();

	int getThisPage();

	String getPageString();
}
