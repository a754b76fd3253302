/*
 * The two kinds of coupon creation that a request can name.
 */
package com.mivonia.request;

public enum CouponCreateType {
    Mivonia,
    Active;
}
