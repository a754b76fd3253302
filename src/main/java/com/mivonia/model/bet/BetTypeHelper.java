/*
 * Builds the flat list of selectable bets, one BetTypeSelection per type and outcome, keyed by the
 * type code and the outcome label.
 */
package com.mivonia.model.bet;

import com.google.common.collect.Lists;

import java.util.List;

public class BetTypeHelper {

	/**
	 * Types are added in enum order, so keys run "MS - 1", "MS - 0", "MS - 2", then "İY - 1"; a
	 * new BetType must also be added here to appear.
	 */
	public static List<BetTypeSelection> getBetTypeSelections() {
		List<BetTypeSelection> result = Lists.newArrayList();
		addBetSelection(BetType.MS, result);
		addBetSelection(BetType.ILKYARI, result);
		addBetSelection(BetType.ALTUST, result);
		addBetSelection(BetType.KARS, result);
		addBetSelection(BetType.TG, result);
		addBetSelection(BetType.MS_HANDIKAP, result);
		addBetSelection(BetType.CS, result);
		addBetSelection(BetType.IY_MS, result);
		addBetSelection(BetType.ALTUST_15, result);
		addBetSelection(BetType.ALTUST_35, result);
		addBetSelection(BetType.IY_ALTUST_15, result);

		return result;
	}

	private static void addBetSelection(BetType betType, List<BetTypeSelection> result) {
		List<BetTypeValue> values = betType.getPossibleValues();
		for (BetTypeValue betTypeValue : values) {
			// Uses the outcome's label, not its code, so ALTUST with ALT_TWO_AND_HALF gives "2,5
			// A/Ü - Altı".
			String key = betType.getCode() + " - " + betTypeValue.getLabel();
			BetTypeSelection betTypeSelection = new BetTypeSelection(key, betType, betTypeValue);
			result.add(betTypeSelection);
		}
	}

}
