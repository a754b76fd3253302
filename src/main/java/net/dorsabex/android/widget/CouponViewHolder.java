/*
 * Keeps references to the views of one coupon card together so one object can pass them around.
 * There is no logic: every field starts as null, each setter stores the given reference as is
 * (null included), and each getter returns whatever was last stored. A caller must set a view
 * before reading it back.
 */
package net.dorsabex.android.widget;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Nothing here checks, links or changes the views. Two fields can point at the same view, and
 * replacing one field leaves the others untouched.
 */
public class CouponViewHolder {

    private CardView cardView;
    private View colorLine;
    private RelativeLayout userAndPointRL;
    private RelativeLayout userRL;
    private ImageView photoIV;
    /**
     * Several fields are typed as RobotoTextView rather than a plain View. Their setters accept
     * only that type, so a layout must supply that class for those slots.
     */
    private RobotoTextView nickNameTV;
    private ImageView couponShareIV;
    private LinearLayout matchLL;
    private RobotoTextView infoMsg;
    private RobotoTextView dateTV;
    private RobotoTextView totalRateTV;
    private RobotoTextView couponPoint;

    public ImageView getPhotoIV() {
        return photoIV;
    }

    public void setPhotoIV(ImageView photoIV) {
        this.photoIV = photoIV;
    }

    public RobotoTextView getNickNameTV() {
        return nickNameTV;
    }

    public void setNickNameTV(RobotoTextView nickNameTV) {
        this.nickNameTV = nickNameTV;
    }

    public CardView getCardView() {
        return cardView;
    }

    public void setCardView(CardView cardView) {
        this.cardView = cardView;
    }

    public View getColorLine() {
        return colorLine;
    }

    public void setColorLine(View colorLine) {
        this.colorLine = colorLine;
    }

    public RelativeLayout getUserAndPointRL() {
        return userAndPointRL;
    }

    public void setUserAndPointRL(RelativeLayout userAndPointRL) {
        this.userAndPointRL = userAndPointRL;
    }

    public RelativeLayout getUserRL() {
        return userRL;
    }

    public void setUserRL(RelativeLayout userRL) {
        this.userRL = userRL;
    }

    public ImageView getCouponShareIV() {
        return couponShareIV;
    }

    public void setCouponShareIV(ImageView couponShareIV) {
        this.couponShareIV = couponShareIV;
    }

    public LinearLayout getMatchLL() {
        return matchLL;
    }

    public void setMatchLL(LinearLayout matchLL) {
        this.matchLL = matchLL;
    }

    public RobotoTextView getInfoMsg() {
        return infoMsg;
    }

    public void setInfoMsg(RobotoTextView infoMsg) {
        this.infoMsg = infoMsg;
    }

    public RobotoTextView getDateTV() {
        return dateTV;
    }

    public void setDateTV(RobotoTextView dateTV) {
        this.dateTV = dateTV;
    }

    public RobotoTextView getTotalRateTV() {
        return totalRateTV;
    }

    public void setTotalRateTV(RobotoTextView totalRateTV) {
        this.totalRateTV = totalRateTV;
    }

    public RobotoTextView getCouponPoint() {
        return couponPoint;
    }

    public void setCouponPoint(RobotoTextView couponPoint) {
        this.couponPoint = couponPoint;
    }
}
