/*
 * Serializable result of a limit check: a suitable flag plus an integer point value, set through
 * the two-argument constructor or setters; the no-argument constructor leaves false and 0.
 */
package com.mivonia.model;

import java.io.Serializable;

public class LimitCheckResponse implements Serializable {

	private static final long serialVersionUID = -271843978748242085L;
	private int point;
	private boolean suitable;

	public LimitCheckResponse() {
	}

	public LimitCheckResponse(boolean suitable, int point) {
		this.suitable = suitable;
		this.point = point;
	}

	public boolean isSuitable() {
		return suitable;
	}

	public void setSuitable(boolean suitable) {
		this.suitable = suitable;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
