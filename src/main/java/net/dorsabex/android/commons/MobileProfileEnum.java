/*
 * Names the two environments MobileProfile keeps endpoint maps for.
 */
package net.dorsabex.android.commons;

public enum MobileProfileEnum {
    PROD,
    TEST
}
