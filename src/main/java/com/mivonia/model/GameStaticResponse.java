/*
 * Holds a list of per-bet statistics entries and looks one up by bet type and value label.
 */
package com.mivonia.model;

import com.mivonia.model.bet.BetType;
import com.mivonia.model.bet.BetTypeValue;
import com.mivonia.model.bet.CallenceBetResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameStaticResponse implements Serializable {

	private static final long serialVersionUID = -903653876239673479L;
	private List<CallenceBetResponse> statics;

	/**
	 * Starts with an empty list, so findBy can scan without a null check until setStatics replaces
	 * it.
	 */
	public GameStaticResponse() {
		this.statics = new ArrayList<CallenceBetResponse>();
	}

	public List<CallenceBetResponse> getStatics() {
		return statics;
	}

	public void setStatics(List<CallenceBetResponse> statics) {
		this.statics = statics;
	}

	/**
	 * Linear scan that returns the first entry with the same type constant whose value equals the
	 * argument's label, or null when nothing matches or the list is empty.
	 */
	public CallenceBetResponse findBy(BetType type, BetTypeValue value) {
		CallenceBetResponse result = null;
		for (CallenceBetResponse callenceBetResponse : statics) {
			if (callenceBetResponse.getType() == type
					&& callenceBetResponse.getValue().equals(value.getLabel())) {
				result = callenceBetResponse;
				break;
			}
		}
		return result;
	}
}
