/*
 * Carries a single boolean, false by default; the home screen reads it as the ad-points limit
 * flag.
 */
package com.mivonia.model;

import java.io.Serializable;

public class KeyValueBooleanPair implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean entity;

	public boolean isEntity() {
		return entity;
	}

	public void setEntity(boolean entity) {
		this.entity = entity;
	}
}
