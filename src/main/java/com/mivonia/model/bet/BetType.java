/*
 * Enumerates the bet types, each with a display code and the ordered list of BetTypeValue outcomes
 * it allows; BetTypeHelper expands these into one selection per type and outcome pair. Several
 * types share the same outcome constants, for example MS, ILKYARI and MS_HANDIKAP all use ONE,
 * ZERO and TWO.
 */
package com.mivonia.model.bet;

import com.google.common.collect.Lists;

import java.util.List;

public enum BetType

{

	MS("MS", Lists.newArrayList(BetTypeValue.ONE, BetTypeValue.ZERO, BetTypeValue.TWO)),

	ILKYARI("İY", Lists.newArrayList(BetTypeValue.ONE, BetTypeValue.ZERO, BetTypeValue.TWO)),

	ALTUST("2,5 A/Ü", Lists.newArrayList(BetTypeValue.ALT_TWO_AND_HALF, BetTypeValue.UST_TWO_AND_HALF)),

	KARS("KG", Lists.newArrayList(BetTypeValue.VAR, BetTypeValue.YOK)),

	TG("TG", Lists.newArrayList(BetTypeValue.ZERO_ONE, BetTypeValue.TWO_THREE, BetTypeValue.FOUR_SIX, BetTypeValue.SEVEN_PLUS)),

	MS_HANDIKAP("HMS", Lists.newArrayList(BetTypeValue.ONE, BetTypeValue.ZERO, BetTypeValue.TWO)),

	CS("ÇŞ", Lists.newArrayList(BetTypeValue.ONE_ZERO, BetTypeValue.ZERO_TWO, BetTypeValue.ONE_TWO)),

	IY_MS("İY/MS", Lists.newArrayList(BetTypeValue.ONE_AND_ONE, BetTypeValue.ONE_AND_ZERO, BetTypeValue.ONE_AND_TWO, BetTypeValue.TWO_AND_TWO, BetTypeValue.TWO_AND_ZERO, BetTypeValue.TWO_AND_ONE, BetTypeValue.ZERO_AND_ZERO, BetTypeValue.ZERO_AND_ONE, BetTypeValue.ZERO_AND_TWO)),

	ALTUST_15("1,5 A/Ü", Lists.newArrayList(BetTypeValue.DOWN, BetTypeValue.UP)),

	ALTUST_35("3,5 A/Ü", Lists.newArrayList(BetTypeValue.DOWN, BetTypeValue.UP)),

	IY_ALTUST_15("İY 1,5 A/Ü", Lists.newArrayList(BetTypeValue.DOWN, BetTypeValue.UP));

	private String code;
	/**
	 * Each constant gets its own mutable Guava list, and getPossibleValues hands back that list
	 * itself, so a caller that changes it changes it for every later reader.
	 */
	private List<BetTypeValue> possibleValues;

	public String getCode() {
		return code;
	}

	public List<BetTypeValue> getPossibleValues() {
		return possibleValues;
	}

	private BetType(String code, List<BetTypeValue> possibleValues) {
		this.code = code;
		this.possibleValues = possibleValues;
	}

	/**
	 * Collects the codes in declaration order, so MS comes first and IY_ALTUST_15 last.
	 */
	public static List<String> getIddiaValues() {
		List<String> values = Lists.newArrayList();
		for (BetType betType : BetType.values()) {
			values.add(betType.code);
		}
		return values;
	}

}
