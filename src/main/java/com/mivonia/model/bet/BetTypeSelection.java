/*
 * Pairs a string key with a bet type and one of its values. All three are set in the constructor,
 * there are no setters, and nulls are accepted.
 */
package com.mivonia.model.bet;

public class BetTypeSelection {

	private String key;
	private BetType type;
	private BetTypeValue value;

	public BetTypeSelection(String key, BetType type, BetTypeValue value) {
		this.key = key;
		this.type = type;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public BetType getType() {
		return type;
	}

	public BetTypeValue getValue() {
		return value;
	}
}
