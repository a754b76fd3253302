/*
 * Holds a page to open together with the Bundle of arguments meant for it; both fields start as
 * null until their setters are called.
 */
package net.dorsabex.android.manager;

import android.os.Bundle;

public class PageItem {
	
	/* =====================================
	 *             FIELDS
     * =====================================
     */

    /* Fields */
	private Bundle bundle;
	/**
	 * Identifies the page through its PageManagerFragment entry rather than a fragment instance.
	 */
	private PageManagerFragment fragment;
	
	/* =====================================
     *             GETTER  SETTER
     * =====================================
     */
	
	public Bundle getBundle() {
		return bundle;
	}
	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}
	public PageManagerFragment getFragment() {
		return fragment;
	}
	public void setFragment(PageManagerFragment fragment) {
		this.fragment = fragment;
	}
	
	
}
