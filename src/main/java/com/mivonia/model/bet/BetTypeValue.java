/*
 * Lists every outcome a bet can take with a priority, a display label and a code; lookups scan the
 * constants in order and return the first match or null.
 */
package com.mivonia.model.bet;

public enum BetTypeValue {
	ONE(99, "1", "1"),

	ZERO(98, "0", "0"),

	TWO(97, "2", "2"),

	ALT_TWO_AND_HALF(99, "Altı", "2,5 Altı"),

	UST_TWO_AND_HALF(98, "Üstü", "2,5 Üstü"),

	DOWN(99, "Altı", "Altı"),

	UP(98, "Üstü", "Üstü"),

	VAR(99, "Var", "Var"),

	YOK(98, "Yok", "Yok"),

	ZERO_ONE(99, "0-1", "0-1"),

	TWO_THREE(98, "2-3", "2-3"),

	FOUR_SIX(97, "4-6", "4-6"),

	SEVEN_PLUS(96, "7+", "7+"),

	ONE_ZERO(99, "1-0", "1-0"),

	ZERO_TWO(98, "0-2", "0-2"),

	ONE_TWO(97, "1-2", "1-2"),

	ONE_AND_ONE(99, "1/1", "1/1"),

	ONE_AND_ZERO(98, "1/0", "1/0"),

	ONE_AND_TWO(97, "1/2", "1/2"),

	TWO_AND_TWO(96, "2/2", "2/2"),

	TWO_AND_ZERO(95, "2/0", "2/0"),

	TWO_AND_ONE(94, "2/1", "2/1"),

	ZERO_AND_ZERO(93, "0/0", "0/0"),

	ZERO_AND_ONE(92, "0/1", "0/1"),

	ZERO_AND_TWO(91, "0/2", "0/2");

	/**
	 * Within each group of outcomes the priority starts at 99 and falls by one per constant in
	 * declaration order.
	 */
	private Integer priority;
	private String label;
	private String code;

	private BetTypeValue(Integer priority, String label, String code) {
		this.priority = priority;
		this.label = label;
		this.code = code;
	}

	public Integer getPriority() {
		return priority;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Labels repeat, for example ALT_TWO_AND_HALF and DOWN share "Altı", so the earlier constant
	 * wins and DOWN is never returned by label.
	 */
	public static BetTypeValue getByLabel(String value) {
		for (BetTypeValue betTypeValue : BetTypeValue.values()) {
			if (betTypeValue.label.equals(value)) {
				return betTypeValue;
			}
		}
		return null;
	}

	/**
	 * Codes are distinct across all constants, so this lookup has one answer; an unknown or null
	 * value returns null.
	 */
	public static BetTypeValue getByCode(String value) {
		for (BetTypeValue betTypeValue : BetTypeValue.values()) {
			if (betTypeValue.code.equals(value)) {
				return betTypeValue;
			}
		}
		return null;
	}

}
