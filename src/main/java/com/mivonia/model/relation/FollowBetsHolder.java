/*
 * Response that pairs a user with a coupon of bets and carries the inherited BaseResponse fields
 * alongside them.
 */
package com.mivonia.model.relation;

import com.mivonia.BaseResponse;
import com.mivonia.model.bet.CouponResponse;
import com.mivonia.request.SignupRequest;

public class FollowBetsHolder extends BaseResponse {
    private static final long serialVersionUID = -399226607184014275L;
    /**
     * User details are carried in the signup request type.
     */
    private SignupRequest user;
    /**
     * The coupon response held here, exposed as the bets holder.
     */
    private CouponResponse betsHolder;

    public SignupRequest getUser() {
        return user;
    }

    public void setUser(SignupRequest user) {
        this.user = user;
    }

    public CouponResponse getBetsHolder() {
        return betsHolder;
    }

    public void setBetsHolder(CouponResponse betsHolder) {
        this.betsHolder = betsHolder;
    }
}
