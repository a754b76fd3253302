/*
 * Returns the current time as a new Date on every call.
 */
package com.mivonia;

import java.util.Date;

public class Clock {

	public static Date getTime() {
		return new Date();
	}
}
