/*
 * Names three pages as enum constants: Home, Profile and Coupon.
 */
package com.mivonia.model;

public enum PageName {
	Home, Profile, Coupon;
}
