/*
 * Serializable statistics row for one user: a coupon count, a total rate and two representations
 * of the user. The rate is stored at full precision but passed through NumberUtil.round each time
 * it is read, so everything that reads through the getter sees the rounded figure.
 */
package com.mivonia.model.statics;

import com.mivonia.NumberUtil;
import com.mivonia.UserDto;
import com.mivonia.model.comment.UserDocumentDto;

import java.io.Serializable;

public class BestOfStaticsResponse implements Serializable {
    private static final long serialVersionUID = -201942830950137312L;
    private long couponCount;
    private float totalRate;
    private UserDto userDto;
    private UserDocumentDto userInfo;

    public UserDocumentDto getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserDocumentDto userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Rounding happens on every read and not on write, so a value that was set can come back
     * different. Both callers and any getter-based JSON writer get the rounded form.
     */
    public float getTotalRate() {
        return NumberUtil.round(totalRate);
    }

    public void setTotalRate(float totalRate) {
        this.totalRate = totalRate;
    }

    public long getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(long couponCount) {
        this.couponCount = couponCount;
    }

    public UserDto getUserDto() {
        return userDto;
    }

    public void setUserDto(UserDto userDto) {
        this.userDto = userDto;
    }
}
