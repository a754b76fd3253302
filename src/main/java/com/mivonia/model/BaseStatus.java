/*
 * Enumerates a two-state status whose only constants are Active and Passive.
 */
package com.mivonia.model;

public enum BaseStatus {
	Active, Passive;
}
