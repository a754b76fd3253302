/*
 * Pairs the list of daily coupons with their best-of statistics in one model object, with plain
 * getters and setters.
 */
package net.dorsabex.android.model;

import com.mivonia.model.bet.CouponResponse;
import com.mivonia.model.statics.BestOfStaticsResponses;

import java.util.ArrayList;
import java.util.List;

public class DailyCouponsModel {

    /**
     * Both fields start as empty objects rather than null, so the getters return usable values
     * before any setter runs; passing null to a setter removes that guarantee.
     */
    private List<CouponResponse> couponList = new ArrayList<>();
    private BestOfStaticsResponses bestOfStatics = new BestOfStaticsResponses();

    public List<CouponResponse> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponResponse> couponList) {
        this.couponList = couponList;
    }

    public BestOfStaticsResponses getBestOfStatics() {
        return bestOfStatics;
    }

    public void setBestOfStatics(BestOfStaticsResponses bestOfStatics) {
        this.bestOfStatics = bestOfStatics;
    }
}
