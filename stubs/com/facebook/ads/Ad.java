/*
 * Stand-in for Audience Network's Ad: the ad a listener call is about.
 */
package com.facebook.ads;

public interface Ad {
}
