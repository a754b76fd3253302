/*
 * Lists the three states a CouponResponse status can take.
 */
package com.mivonia.model.bet;

public enum CouponStatus {

	Active,

	Played,

	Calculated;
}
