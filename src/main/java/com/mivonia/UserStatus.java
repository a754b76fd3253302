/*
 * Enum with no constants, so null is the only value a variable of this type can hold.
 */
package com.mivonia;

public enum UserStatus {
}
