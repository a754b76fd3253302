/*
 * Groups five statistics snapshots, for a month, quarter year, half year, year and all time. They
 * are filled through chained setters that each return this, so one expression can fill every
 * period; any period never set stays null.
 */
package com.mivonia.model;

import java.io.Serializable;

public class UserStaticHistoryResponse implements Serializable {

	private UserStaticResponse month;
	private UserStaticResponse quarterYear;
	private UserStaticResponse halfYear;
	private UserStaticResponse year;
	private UserStaticResponse all;

	/**
	 * Returns this so calls chain, for example new
	 * UserStaticHistoryResponse().month(m).year(y).all(a).
	 */
	public UserStaticHistoryResponse month(UserStaticResponse month) {
		this.month = month;
		return this;
	}

	public UserStaticHistoryResponse quarterYear(
			UserStaticResponse quarterYear) {
		this.quarterYear = quarterYear;
		return this;
	}

	public UserStaticHistoryResponse halfYear(UserStaticResponse halfYear) {
		this.halfYear = halfYear;
		return this;
	}

	public UserStaticHistoryResponse year(UserStaticResponse year) {
		this.year = year;
		return this;
	}

	public UserStaticHistoryResponse all(UserStaticResponse all) {
		this.all = all;
		return this;
	}

	public UserStaticResponse getMonth() {
		return month;
	}

	public UserStaticResponse getQuarterYear() {
		return quarterYear;
	}

	public UserStaticResponse getHalfYear() {
		return halfYear;
	}

	public UserStaticResponse getYear() {
		return year;
	}

	public UserStaticResponse getAll() {
		return all;
	}
}
